/*
 * Makes a LoadingView visible when a Progress starts. Stop and cancel events leave the view as it
 * is.
 */
package loadingview;

import android.view.View;

import com.mingle.widget.LoadingView;
import progress.Progress;

public class LoadingViewBinder implements Progress.ProgressListener {

	public final LoadingView view;

	public LoadingViewBinder(LoadingView view) {
		this.view = view;
	}

	@Override
	public void onStart(Progress progress) {
		view.setVisibility(View.VISIBLE);

	}

	@Override
	public void onStop(Progress progress) {

	}

	@Override
	public void onCancel(Progress progress) {

	}

}
