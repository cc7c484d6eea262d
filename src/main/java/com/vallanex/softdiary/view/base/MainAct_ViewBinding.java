/*
 * Butter Knife-style view binding: it looks up MainAct's four tab radio buttons by id in the given
 * view, or in the window's decor view for the one-argument constructor, and stores them in the
 * activity's public fields. unbind nulls those fields and its own target. It can run only once; a
 * second call throws IllegalStateException.
 */
package com.vallanex.softdiary.view.base;

import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallanex.softdiary.R;

public class MainAct_ViewBinding implements Unbinder {
  private MainAct target;

  public MainAct_ViewBinding(MainAct target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainAct_ViewBinding(MainAct target, View source) {
    this.target = target;

    target.mDiaryRb = Utils.findRequiredViewAsType(source, R.id.diary_rb, "field 'mDiaryRb'", RadioButton.class);
    target.mEverydayRb = Utils.findRequiredViewAsType(source, R.id.everyday_rb, "field 'mEverydayRb'", RadioButton.class);
    target.mFoundRb = Utils.findRequiredViewAsType(source, R.id.found_rb, "field 'mFoundRb'", RadioButton.class);
    target.mMyRb = Utils.findRequiredViewAsType(source, R.id.my_rb, "field 'mMyRb'", RadioButton.class);
  }

  @Override
  public void unbind() {
    MainAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDiaryRb = null;
    target.mEverydayRb = null;
    target.mFoundRb = null;
    target.mMyRb = null;
  }
}
