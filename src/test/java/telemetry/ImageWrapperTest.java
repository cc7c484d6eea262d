/*
 * Checks that an ImageWrapper takes its width and height from the single source it is built from,
 * a Bitmap or an ImageSource. It also checks that giving both sources, or a null bitmap, throws
 * ImageWrapperMultiSourceException. The Robolectric runner lets Bitmap.createBitmap work on the
 * JVM.
 */
package telemetry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.graphics.Bitmap;

import com.zzhoujay.richtext.exceptions.ImageWrapperMultiSourceException;

import image.ImageSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageWrapperTest {

    @Test
    public void sizeComesFromTheOneSourceGiven() {
        Bitmap bitmap = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        ImageWrapper fromBitmap = ImageWrapper.ofBitmap(bitmap);
        assertEquals(3, fromBitmap.width);
        assertEquals(2, fromBitmap.height);

        ImageSource source = new ImageSource();
        source.width = 5;
        source.height = 4;
        assertEquals(4, ImageWrapper.ofSource(source).height);

        // A null bitmap given alone is rejected with the same exception as two sources given
        // together.
        assertThrows(ImageWrapperMultiSourceException.class, () -> new ImageWrapper(source, bitmap));
        assertThrows(ImageWrapperMultiSourceException.class, () -> ImageWrapper.ofBitmap(null));
    }
}
