/*
 * Callback contract that passes a view together with left, top, right and bottom layout bounds.
 */
package app.swipe;

import android.view.View;

public interface LayoutChangeListener {

  void onLayoutChange(View v, int left, int top, int right, int bottom);
}
