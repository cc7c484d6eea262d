/*
 * Connects the web view, the title text and the toolbar of EveryDayFg1 to its fields, and clears
 * them on unbind.
 */
package com.vallanex.softdiary.view.ui.everyday;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bilibili.magicasakura.widgets.TintToolbar;
import com.vallanex.softdiary.R;

public class EveryDayFg1_ViewBinding implements Unbinder {
  public EveryDayFg1 target;

  @UiThread
  public EveryDayFg1_ViewBinding(EveryDayFg1 target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.mWebView, "field 'mWebView'", WebView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_mdiary_things, "field 'mTitleTv'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar1, "field 'toolbar'", TintToolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EveryDayFg1 target = this.target;
    // Unbinding twice throws, because the first call nulls target along with the three fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mTitleTv = null;
    target.toolbar = null;
  }
}
