/*
 * Checks that ViewAlphaHelper.setViewAlpha sets a view's alpha at once under Robolectric's
 * platform level, reading the exact 0.25 straight back from the view.
 */
package app.ui.animation;

import static org.junit.Assert.assertEquals;

import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewAlphaHelperTest {

  @Test
  public void setsTheAlphaAtOnceOnThisPlatform() {
    View view = new View(RuntimeEnvironment.getApplication());
    ViewAlphaHelper.setViewAlpha(view, 0.25f);
    assertEquals(0.25f, view.getAlpha(), 0f);
  }
}
