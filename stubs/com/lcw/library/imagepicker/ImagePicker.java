// Stand-in for lcw ImagePicker (com.lcw.library.imagepicker, not served): its settings, set
// fluently, then start() opens ImagePickerActivity, which reads them.
package com.lcw.library.imagepicker;

import android.app.Activity;
import android.content.Intent;

import com.lcw.library.imagepicker.activity.ImagePickerActivity;
import com.lcw.library.imagepicker.utils.ImageLoader;

public class ImagePicker {

    private static final ImagePicker INSTANCE = new ImagePicker();

    public String title;
    public boolean singleType;
    public boolean showImage = true;
    public boolean showCamera;
    /** true: the picker lists videos, false: images. */
    public boolean showVideo;
    public ImageLoader imageLoader;

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    public ImagePicker setTitle(String title) {
        this.title = title;
        return this;
    }

    public ImagePicker setSingleType(boolean singleType) {
        this.singleType = singleType;
        return this;
    }

    /**
     * Nothing here reads showImage; in lcw ImagePicker it decides whether images are listed.
     */
    public ImagePicker showImage(boolean showImage) {
        this.showImage = showImage;
        return this;
    }

    public ImagePicker showCamera(boolean showCamera) {
        this.showCamera = showCamera;
        return this;
    }

    public ImagePicker showVideo(boolean showVideo) {
        this.showVideo = showVideo;
        return this;
    }

    public ImagePicker setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ImagePickerActivity.class), requestCode);
    }
}
