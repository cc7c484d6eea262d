/*
 * Connects the six views of the preview screen to PreviewAct's public fields, and clears them
 * again on unbind.
 */
package com.vallanex.softdiary.view.ui.diary.act;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallanex.softdiary.R;

public class PreviewAct_ViewBinding implements Unbinder {
  public PreviewAct target;

  @UiThread
  public PreviewAct_ViewBinding(PreviewAct target, View source) {
    this.target = target;

    target.mBackIv = Utils.findRequiredViewAsType(source, R.id.acPreviewBackIv, "field 'mBackIv'", ImageView.class);
    target.mDeleteIv = Utils.findRequiredViewAsType(source, R.id.tv_du_delete, "field 'mDeleteIv'", TextView.class);
    target.mDataIv = Utils.findRequiredViewAsType(source, R.id.acPreviewImgIv, "field 'mDataIv'", ImageView.class);
    target.mRecordDataIv = Utils.findRequiredViewAsType(source, R.id.iv_preview_record, "field 'mRecordDataIv'", ImageView.class);
    target.rel_preview = Utils.findRequiredViewAsType(source, R.id.rel_preview, "field 'rel_preview'", RelativeLayout.class);
    target.mImgVp = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mImgVp'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreviewAct target = this.target;
    // A second unbind throws, because the first one has already cleared target; after that, the
    // fields are nulled so the activity no longer holds its views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackIv = null;
    target.mDeleteIv = null;
    target.mDataIv = null;
    target.mRecordDataIv = null;
    target.rel_preview = null;
    target.mImgVp = null;
  }
}
