/*
 * Checks that LoadingViewBinder makes its view visible on start and that stop and cancel leave the
 * view visible.
 */
package loadingview;

import static org.junit.Assert.assertEquals;

import android.view.View;
import com.mingle.widget.LoadingView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import progress.Progress;

@RunWith(RobolectricTestRunner.class)
public class LoadingViewBinderTest {

  @Test
  public void startShowsTheLoadingViewAndStopLeavesIt() {
    LoadingView view = new LoadingView(RuntimeEnvironment.getApplication());
    // Starts from GONE, so the VISIBLE seen after onStart can only come from the binder.
    view.setVisibility(View.GONE);
    LoadingViewBinder binder = new LoadingViewBinder(view);
    Progress progress = new Progress();
    binder.onStart(progress);
    assertEquals(View.VISIBLE, view.getVisibility());
    // The same Progress object is passed to stop and cancel.
    binder.onStop(progress);
    binder.onCancel(progress);
    assertEquals(View.VISIBLE, view.getVisibility());
  }
}
