/*
 * Tests TextAppearance against Material Components styles under Robolectric. The first test loads
 * the badge text appearance in a Material theme and checks that applyToPaint copies its size,
 * color and typeface onto a TextPaint. The second resolves the typeface for the platform
 * TextAppearance style, which gives no font family.
 */
package app.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.ContextThemeWrapper;
import androidx.core.content.res.ResourcesCompat;
import com.google.android.material.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TextAppearanceTest {

  @Test
  public void appliesSizeColorAndTypefaceToThePaint() {
    // The badge style is resolved against a Material theme rather than the bare application theme.
    Context context =
        new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_MaterialComponents_Light);
    TextAppearance appearance = new TextAppearance(context, R.style.TextAppearance_MaterialComponents_Badge);
    TextPaint paint = new TextPaint();
    // The callback is empty and the asserts follow the call at once, so the typeface must already
    // be on the paint when applyToPaint returns.
    appearance.applyToPaint(context, paint, new ResourcesCompat.FontCallback() {
      @Override
      public void onFontRetrieved(Typeface typeface) {}

      @Override
      public void onFontRetrievalFailed(int reason) {}
    });

    assertEquals(context.getResources().getDimension(R.dimen.mtrl_badge_text_size), paint.getTextSize(), 0f);
    assertEquals(Color.WHITE, paint.getColor());
    assertEquals("sans-serif-medium", appearance.fontFamily);
    assertNotNull(paint.getTypeface());
    // The paint gets the same Typeface instance the appearance resolved.
    assertSame(appearance.typeface, paint.getTypeface());
    // Fake bold stays off for this style.
    assertFalse(paint.isFakeBoldText());
  }

  @Test
  public void withNoFontFamilyTheTypefaceAttributePicksTheFace() {
    TextAppearance appearance = new TextAppearance(RuntimeEnvironment.getApplication(), android.R.style.TextAppearance);
    // With no font family, the face comes from the style's typeface attribute, which the shadow
    // reports as the sans-serif family.
    appearance.resolveTypeface();
    assertEquals("sans-serif", shadowOf(appearance.typeface).getFontDescription().getFamilyName());
  }
}
