/*
 * Binds FoundFg's annotated view fields from an inflated layout and clears them again. The
 * constructor looks up each view by id and casts it to the field's type; it fails when a required
 * view is absent. unbind nulls the same five fields and drops the target, so a second unbind
 * throws.
 */
package com.vallanex.softdiary.view.ui.found;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bilibili.magicasakura.widgets.TintRelativeLayout;
import com.vallanex.softdiary.R;
import com.vallanex.softdiary.view.customview.MorePreloadViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.angmarch.views.NiceSpinner;

public class FoundFg_ViewBinding implements Unbinder {
  public FoundFg target;

  @UiThread
  public FoundFg_ViewBinding(FoundFg target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", MorePreloadViewPager.class);
    target.spinner1 = Utils.findRequiredViewAsType(source, R.id.spinner1, "field 'spinner1'", NiceSpinner.class);
    target.bottom = Utils.findRequiredViewAsType(source, R.id.bottom, "field 'bottom'", TintRelativeLayout.class);
    target.mMi = Utils.findRequiredViewAsType(source, R.id.idm, "field 'mMi'", MagicIndicator.class);
    target.mWtIv = Utils.findRequiredViewAsType(source, R.id.wt_iv, "field 'mWtIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FoundFg target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as spent before the fields themselves are released.
    this.target = null;

    target.viewPager = null;
    target.spinner1 = null;
    target.bottom = null;
    target.mMi = null;
    target.mWtIv = null;
  }
}
