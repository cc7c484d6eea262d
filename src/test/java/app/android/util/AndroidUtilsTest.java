/*
 * Robolectric checks on AndroidUtils. The preference test shows that values are stored ciphered,
 * that they read back as plain text, and that a missing key or an unwritten file reads back as
 * null. The colour test interpolates each ARGB channel linearly. The matrix test sets a child
 * inside a scrolled parent and checks that the pre matrix maps a child point into parent
 * coordinates and that the post matrix maps it back.
 */
package app.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Matrix;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AndroidUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void encryptedPreferenceIsStoredCipheredAndReadBack() {
        AndroidUtils.writeEncryptedPreference(context, "secure", "token", "abc-123");

        // The raw string in SharedPreferences must differ from the plain text.
        assertNotEquals("abc-123", context.getSharedPreferences("secure", 0).getString("token", null));
        assertEquals("abc-123", AndroidUtils.readEncryptedPreference(context, "secure", "token"));
        // A key never written, and a preferences file never written, both read back as null.
        assertNull(AndroidUtils.readEncryptedPreference(context, "secure", "missing"));
        assertNull(AndroidUtils.readEncryptedPreference(context, "", "token"));
    }

    @Test
    public void colorsAreInterpolatedPerChannel() {
        // At 0.5, alpha stays ff, red 00 to ff gives 7f, green 00 to 80 gives 40 and blue 00 to 40
        // gives 20, each truncated.
        assertEquals(0xff7f4020, new AndroidUtils(0).evaluate(0.5f, 0xff000000, 0xffff8040));
    }

    @Test
    public void postMatrixTakesAPointBackThroughThePreMatrix() {
        FrameLayout root = new FrameLayout(context);
        FrameLayout child = new FrameLayout(context);
        root.addView(child);
        // The root is scrolled by (3, 4) and the child is laid out at (10, 20).
        root.scrollTo(3, 4);
        child.layout(10, 20, 110, 120);
        float[] point = {5, 5};
        Matrix pre = new Matrix();
        new AndroidUtils(0).computePreMatrix(child, pre);
        pre.mapPoints(point);
        // The pre matrix adds the child offset and subtracts the scroll: 5 + 10 - 3 = 12 and 5 +
        // 20 - 4 = 21.
        assertEquals(12f, point[0], 0.001f);
        assertEquals(21f, point[1], 0.001f);
        Matrix post = new Matrix();
        new AndroidUtils(0).computePostMatrix(child, post);
        // The post matrix undoes the pre matrix, bringing (12, 21) back to (5, 5).
        post.mapPoints(point);
        assertEquals(5f, point[0], 0.001f);
        assertEquals(5f, point[1], 0.001f);
    }
}
