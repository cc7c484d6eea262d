/*
 * Connects the seven views of the essay detail screen to EssayDetailAct's public fields, and
 * releases them on unbind.
 */
package com.vallanex.softdiary.view.ui.everyday;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallanex.softdiary.R;

public class EssayDetailAct_ViewBinding implements Unbinder {
  @UiThread
  public EssayDetailAct_ViewBinding(EssayDetailAct target, View source) {
    this.target = target;

    target.article_content = Utils.findRequiredViewAsType(source, R.id.article_content, "field 'article_content'", TextView.class);
    target.articleTitle = Utils.findRequiredViewAsType(source, R.id.article_title, "field 'articleTitle'", TextView.class);
    target.articleAuthor = Utils.findRequiredViewAsType(source, R.id.article_author, "field 'articleAuthor'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_draw_every = Utils.findRequiredViewAsType(source, R.id.iv_draw_every, "field 'iv_draw_every'", ImageView.class);
    target.tv_draw_authors = Utils.findRequiredViewAsType(source, R.id.tv_draw_authors, "field 'tv_draw_authors'", TextView.class);
    target.tv_every_date = Utils.findRequiredViewAsType(source, R.id.tv_every_date, "field 'tv_every_date'", TextView.class);
  }

  @CallSuper
  public void unbind() {
    EssayDetailAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.article_content = null;
    target.articleTitle = null;
    target.articleAuthor = null;
    target.tv_title = null;
    target.iv_draw_every = null;
    target.tv_draw_authors = null;
    target.tv_every_date = null;
  }

  /**
   * Set by the constructor and nulled by unbind; a null value marks the binding as already
   * released.
   */
  public EssayDetailAct target;
}
