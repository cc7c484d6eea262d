/*
 * Binding for EverydayFg: the constructor looks up ivDraw, checks that target is non-null and then
 * always throws, so no binding is returned, and unbind always throws IllegalStateException.
 */
package com.vallanex.softdiary.view.ui.everyday;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallanex.softdiary.R;

import java.util.Objects;

public class EverydayFg_ViewBinding implements Unbinder {
  @UiThread
  public EverydayFg_ViewBinding(EverydayFg target, View source) {
    ImageView ivDraw = Utils.findRequiredViewAsType(source, R.id.ivDraw, "field 'ivDraw'", ImageView.class);
    Objects.requireNonNull(target);
    throw null;
  }

  @Override
  @CallSuper
  public void unbind() {
    throw new IllegalStateException("Bindings already cleared.");
  }
}
