package preview;

import android.view.View;

import app.adapter.ImagePagerAdapter;

import com.vallanex.softdiary.common.utils.SPUtils;
import com.vallanex.softdiary.view.ui.diary.act.PreviewAct;

/**
 * Preview buttons: 0 back, 1 removes the shown attachment and returns its kind as the result code
 * (0 images, 1 video, 2 voice), which AddDiaryAct uses to reload that list.
 */
public class PreviewClickListener implements View.OnClickListener {
    public final PreviewAct activity;
    public final int mode;

    public PreviewClickListener(PreviewAct activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        // Every mode other than 1 only closes the preview.
        if (mode == 1) {
            if (activity.type.equals("IMG_ADD_DATA")) {
                // Images are paged, so the one removed is the page currently shown.
                ImagePagerAdapter adapter = (ImagePagerAdapter) activity.mImgVp.getAdapter();
                SPUtils.deleteAddData(activity.type, adapter.images.get(activity.mImgVp.getCurrentItem()));
                activity.setResult(0);
            } else {
                SPUtils.deleteAddData(activity.type, activity.dataPath);
                // Any type other than VIDEO_ADD_DATA is reported as voice (2).
                activity.setResult(activity.type.equals("VIDEO_ADD_DATA") ? 1 : 2);
            }
        }
        // finish runs after setResult, so the result code reaches the caller.
        activity.finish();
    }
}
