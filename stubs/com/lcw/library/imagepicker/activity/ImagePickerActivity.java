// Stand-in for lcw ImagePicker (com.lcw.library.imagepicker, not served): the picker screen, set up
// from ImagePicker; it lists the device's videos (showVideo) or images, draws them
// with the configured ImageLoader and returns the picked paths as "selectItems".
package com.lcw.library.imagepicker.activity;

import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import com.lcw.library.imagepicker.ImagePicker;

public class ImagePickerActivity extends MultiImageSelectorActivity {

    private static final int MAX_COUNT = 9;

    @Override
    protected void readSettings() {
        ImagePicker config = ImagePicker.getInstance();
        showCamera = config.showCamera;
        multiSelect = !config.singleType;
        // Fixed at nine here; lcw ImagePicker takes the limit from its setMaxCount setting.
        maxCount = MAX_COUNT;
        resultKey = "selectItems";
        if (config.title != null) {
            setTitle(config.title);
        }
    }

    @Override
    protected Uri mediaUri() {
        return ImagePicker.getInstance().showVideo
                ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    protected String captureAction() {
        return ImagePicker.getInstance().showVideo ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE;
    }

    @Override
    protected void showThumbnail(ImageView view, String path) {
        if (ImagePicker.getInstance().imageLoader != null) {
            ImagePicker.getInstance().imageLoader.loadImage(view, path);
        } else {
            super.showThumbnail(view, path);
        }
    }

    @Override
    protected void onDestroy() {
        if (ImagePicker.getInstance().imageLoader != null) {
            ImagePicker.getInstance().imageLoader.clearMemoryCache();
        }
        super.onDestroy();
    }
}
