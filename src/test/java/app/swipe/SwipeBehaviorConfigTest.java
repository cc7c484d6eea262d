/*
 * Checks that constructing SwipeBehaviorConfig on a SwipeDismissBehavior sets its alpha start and
 * end distances to 0.1 and 0.6 and limits swiping to start-to-end, reading the results back by
 * reflection on the behavior's declared fields.
 */
package app.swipe;

import static org.junit.Assert.assertEquals;

import com.google.android.material.behavior.SwipeDismissBehavior;
import java.lang.reflect.Field;
import org.junit.Test;

public class SwipeBehaviorConfigTest {

  /**
   * Looks the field up on SwipeDismissBehavior itself, so it resolves whatever the owner's runtime
   * subclass is.
   */
  private static Object field(Object owner, String name) throws Exception {
    Field f = SwipeDismissBehavior.class.getDeclaredField(name);
    f.setAccessible(true);
    return f.get(owner);
  }

  @Test
  public void setsAlphaDistancesAndStartToEndOnly() throws Exception {
    SwipeDismissBehavior<?> behavior = new SwipeDismissBehavior<>();
    new SwipeBehaviorConfig(behavior);
    assertEquals(0.1f, (float) field(behavior, "alphaStartSwipeDistance"), 0f);
    assertEquals(0.6f, (float) field(behavior, "alphaEndSwipeDistance"), 0f);
    assertEquals(SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END, field(behavior, "swipeDirection"));
  }
}
