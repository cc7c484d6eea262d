/*
 * Constructing this class applies fixed settings to the given SwipeDismissBehavior: a fade that
 * starts at swipe fraction 0.1 and ends at 0.6, and dismissal only on start-to-end swipes.
 */
package app.swipe;

import com.google.android.material.behavior.SwipeDismissBehavior;

public class SwipeBehaviorConfig {

  public SwipeBehaviorConfig(SwipeDismissBehavior<?> behavior) {

    // swipe distances as fractions, clamped to 0..1
    behavior.setStartAlphaSwipeDistance(0.1f);

    behavior.setEndAlphaSwipeDistance(0.6f);

    behavior.setSwipeDirection(SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END);

  }

}
