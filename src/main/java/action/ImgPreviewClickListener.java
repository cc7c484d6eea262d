package action;

import android.view.View;

import com.vallanex.softdiary.common.utils.SPUtils;
import com.vallanex.softdiary.view.ui.diary.act.ImgPreviewAct;

/**
 * Image preview buttons: 0 back, 1 removes the image from the attachments (result 0 reloads the
 * image list of the editor).
 */
public class ImgPreviewClickListener implements View.OnClickListener {
    public final ImgPreviewAct activity;
    public final int mode;

    public ImgPreviewClickListener(ImgPreviewAct activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        // Only the delete button changes stored data; mode 0 just closes the screen.
        if (mode == 1) {
            SPUtils.deleteAddData("IMG_ADD_DATA", activity.imagePath);
            // The result has to be set before finish() or the caller may not receive it. Code 0
            // equals RESULT_CANCELED.
            activity.setResult(0);
        }
        activity.finish();
    }
}
