/*
 * Checks that RevealAnimatorListener builds the circular reveal cache when an animation starts and
 * destroys it when the animation ends. An anonymous CircularRevealFrameLayout records those two
 * calls in place of the real cache work.
 */
package app.animation;

import static org.junit.Assert.assertEquals;

import android.animation.ValueAnimator;
import com.google.android.material.circularreveal.CircularRevealFrameLayout;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RevealAnimatorListenerTest {

  @Test
  public void buildsTheRevealCacheOnStartAndDropsItOnEnd() {
    List<String> calls = new ArrayList<>();
    CircularRevealFrameLayout widget =
        new CircularRevealFrameLayout(RuntimeEnvironment.getApplication()) {
          @Override
          public void buildCircularRevealCache() {
            calls.add("build");
          }

          @Override
          public void destroyCircularRevealCache() {
            calls.add("destroy");
          }
        };
    // A 10 ms animation is short enough to run to its end within the 100 ms of looper idling
    // below.
    ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(10);
    animator.addListener(new RevealAnimatorListener(widget));
    animator.start();
    // Robolectric runs animations on the main looper, so advancing it drives both onAnimationStart
    // and onAnimationEnd.
    ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
    // Exactly one build and then one destroy, in that order.
    assertEquals(List.of("build", "destroy"), calls);
  }
}
