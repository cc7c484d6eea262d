/*
 * Wraps an image given either as a source description or as a decoded Bitmap, together with its
 * height and width.
 */
package telemetry;

import android.graphics.Bitmap;

import com.zzhoujay.richtext.exceptions.ImageWrapperMultiSourceException;

import image.ImageSource;

import org.json.JSONObject;

public class ImageWrapper {
    public Object source;
    public Object payload;
    public int height;
    public int width;

    /**
     * Placeholder carrying only a height: source is an empty JSONObject, payload an empty string,
     * width 0.
     */
    public ImageWrapper(int height) {
        this.source = new JSONObject();
        this.payload = "";
        this.width = 0;
        this.height = height;
    }

    /**
     * Exactly one of imageSource and bitmap must be non-null. Passing both or neither throws
     * ImageWrapperMultiSourceException. The size is taken from whichever one is given.
     */
    public ImageWrapper(ImageSource imageSource, Bitmap bitmap) {
        this.source = imageSource;
        this.payload = bitmap;
        if (imageSource == null) {
            if (bitmap == null) {
                throw new ImageWrapperMultiSourceException();
            } else {
                // For example a bitmap 200 wide and 100 tall yields height 100 and width 200.
                height = bitmap.getHeight();
                width = bitmap.getWidth();
            }
        } else if (bitmap != null) {
            throw new ImageWrapperMultiSourceException();
        } else {
            height = imageSource.height;
            width = imageSource.width;
        }
    }

    /**
     * Both factories pass null for the other argument, so they satisfy the single-source rule
     * whenever their own argument is non-null.
     */
    public static ImageWrapper ofBitmap(Bitmap bitmap) {
        return new ImageWrapper(null, bitmap);
    }

    public static ImageWrapper ofSource(ImageSource imageSource) {
        return new ImageWrapper(imageSource, null);
    }
}
