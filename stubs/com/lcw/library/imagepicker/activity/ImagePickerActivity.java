// Stand-in for lcw ImagePicker (com.lcw.library.imagepicker, not served): the picker screen, set up
// from pickerconfig.PickerConfig; it lists the device's videos (showVideo) or images, draws them
// with the configured ImageLoader and returns the picked paths as "selectItems".
package com.lcw.library.imagepicker.activity;

import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import pickerconfig.PickerConfig;

public class ImagePickerActivity extends MultiImageSelectorActivity {

    private static final int MAX_COUNT = 9;

    @Override
    protected void readSettings() {
        PickerConfig config = PickerConfig.getInstance();
        showCamera = config.showCamera;
        multiSelect = !config.onlySingleSelectable;
        maxCount = MAX_COUNT;
        resultKey = "selectItems";
        if (config.folderTitle != null) {
            setTitle(config.folderTitle);
        }
    }

    @Override
    protected Uri mediaUri() {
        return PickerConfig.getInstance().showVideo
                ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    protected String captureAction() {
        return PickerConfig.getInstance().showVideo ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE;
    }

    @Override
    protected void showThumbnail(ImageView view, String path) {
        if (PickerConfig.getInstance().imageLoader != null) {
            PickerConfig.getInstance().imageLoader.loadImage(view, path);
        } else {
            super.showThumbnail(view, path);
        }
    }

    @Override
    protected void onDestroy() {
        if (PickerConfig.getInstance().imageLoader != null) {
            PickerConfig.getInstance().imageLoader.clearMemoryCache();
        }
        super.onDestroy();
    }
}
