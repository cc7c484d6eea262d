/*
 * Wraps a Toolbar and its ActionBar so a screen can hide the up arrow and fill the title and menu
 * text views inside the toolbar's own layout.
 */
package com.vallanex.softdiary.common.videoeditor.helper;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.vallanex.softdiary.R;

public class ToolbarHelper {
    private Toolbar mToolbar;
    private ActionBar mActionBar;

    public ToolbarHelper(Toolbar toolbar, ActionBar actionBar) {
        mToolbar = toolbar;
        mActionBar = actionBar;
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    public void hideBackArrow() {
        mActionBar.setDisplayHomeAsUpEnabled(false);
    }

    public void setMenuTitle(String title, View.OnClickListener onClickListener) {
        // Looked up on every call; the toolbar layout must contain tv_menu, or findViewById
        // returns null and setText fails.
        TextView textView = mToolbar.findViewById(R.id.tv_menu);
        textView.setText(title);
        textView.setOnClickListener(onClickListener);
    }

    public void setTitle(String title) {
        TextView textView = mToolbar.findViewById(R.id.tv_title);
        textView.setText(title);
    }
}
