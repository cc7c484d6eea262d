/*
 * Checks ShadowDrawable's layout, padding and alpha around a white ColorDrawable. The shadow size
 * passed in is clamped, and a negative size throws IllegalArgumentException.
 */
package app.shadow;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShadowDrawableTest {

  @Test
  public void wrapsTheContentInsideItsShadowBand() {
    ColorDrawable content = new ColorDrawable(Color.WHITE);
    // shadow size 6 is clamped to the maximum 4
    ShadowDrawable shadow = new ShadowDrawable(RuntimeEnvironment.getApplication(), content, 8f, 6f, 4f);
    shadow.setBounds(0, 0, 100, 100);
    shadow.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
    // Drawing at 100 by 100 insets the content by 4 left and right and 6 top and bottom.
    assertEquals(new Rect(4, 6, 96, 94), content.getBounds());

    Rect padding = new Rect();
    shadow.getPadding(padding);
    // Padding reports 7 horizontally and 9 vertically, larger than the content inset.
    assertEquals(new Rect(7, 9, 7, 9), padding);

    shadow.setAlpha(128);
    // Alpha passes straight to the wrapped drawable.
    assertEquals(128, content.getAlpha());
  }

  @Test(expected = IllegalArgumentException.class)
  public void rejectsANegativeShadowSize() {
    new ShadowDrawable(RuntimeEnvironment.getApplication(), new ColorDrawable(), 8f, -1f, 4f);
  }
}
