/*
 * Adapts the image picker's ImageLoader interface to Glide, loading both thumbnails and preview
 * images from a path straight into the given ImageView.
 */
package com.vallanex.softdiary.common.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lcw.library.imagepicker.utils.ImageLoader;

/**
 * 视频选择器用 Glide 加载缩略图
 */
public class GlideLoader implements ImageLoader {
    @Override
    public void loadImage(ImageView imageView, String imagePath) {
        Glide.with(imageView.getContext()).load(imagePath).into(imageView);
    }

    @Override
    public void loadPreImage(ImageView imageView, String imagePath) {
        Glide.with(imageView.getContext()).load(imagePath).into(imageView);
    }

    @Override
    public void clearMemoryCache() {
        // Uses the application context to clear Glide's memory cache, since no view is passed
        // here.
        Glide.get(com.vallanex.softdiary.ApplicationData.appContext).clearMemory();
    }
}
