/*
 * Forwards check-state changes of a compound button to the privacy screen's own onCheckedChanged.
 */
package app.listener;

import android.widget.CompoundButton;

import com.vallanex.softdiary.view.ui.my.act.PrivacyAct;

/**
 * 选择监听
 */

public final class PrivacyCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final PrivacyAct activity;
    public final int action;

    public PrivacyCheckListener(PrivacyAct activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Every action value takes the default branch, so the stored action never changes the
        // outcome.
        switch (this.action) {
            default:
                this.activity.onCheckedChanged(compoundButton, b);
                return;
        }
    }
}
