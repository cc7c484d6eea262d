/*
 * Callback contract with one method for a view attaching to a window and one for detaching.
 */
package app.swipe;

import android.view.View;

public interface ViewAttachListener {
  void onViewAttachedToWindow(View v);

  void onViewDetachedFromWindow(View v);
}
