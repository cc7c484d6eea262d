/*
 * Binds the preview screen's back icon and delete text view to the layout and clears both on
 * unbind. The full-size image view is not bound here.
 */
package com.vallanex.softdiary.view.ui.diary.act;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallanex.softdiary.R;

public class ImgPreviewAct_ViewBinding implements Unbinder {
    public ImgPreviewAct target;

    public ImgPreviewAct_ViewBinding(ImgPreviewAct imgPreviewAct, View view) {
        this.target = imgPreviewAct;
        imgPreviewAct.mBackIv = Utils.findRequiredViewAsType(view, R.id.mBackIv, "field 'mBackIv'", ImageView.class);
        imgPreviewAct.mDeleteIv = Utils.findRequiredViewAsType(view, R.id.mDeleteIv, "field 'mDeleteIv'", TextView.class);
    }

    @Override
    public void unbind() {
        // A null target marks the bindings as already cleared, so a second unbind throws
        // IllegalStateException instead of running again.
        ImgPreviewAct imgPreviewAct = this.target;
        if (imgPreviewAct == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        imgPreviewAct.mBackIv = null;
        imgPreviewAct.mDeleteIv = null;
    }
}
