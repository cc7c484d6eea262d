// Stand-in for lcw ImagePicker (com.lcw.library.imagepicker, not served): the app's image loader
// that the picker draws its thumbnails with.
package com.lcw.library.imagepicker.utils;

import android.widget.ImageView;

public interface ImageLoader {
    void loadImage(ImageView imageView, String imagePath);

    void loadPreImage(ImageView imageView, String imagePath);

    void clearMemoryCache();
}
