/*
 * Dispatches every settings-screen click through one action code set at construction. Codes 0 and
 * 1 repeat the reminder screen's time picker and reminder toggle. Code 2 toggles notices and
 * starts or stops the background service to match, code 3 closes the screen, code 4 opens a card
 * picker and code 5 flips switch_yc. Code 6 asks to confirm logout when logged in, and any other
 * code opens StatementAct.
 */
package app.listener;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.codetroopers.betterpickers.R;
import com.kongzue.dialog.v2.SelectDialog;
import com.vallanex.softdiary.common.utils.SharedPreferencesUtil;
import com.vallanex.softdiary.common.utils.ToastUtil;
import com.vallanex.softdiary.service.BackgroundService;
import com.vallanex.softdiary.view.dialog.CardPickerDialog;
import com.vallanex.softdiary.view.ui.my.act.SettingAct;
import com.vallanex.softdiary.view.ui.my.act.StatementAct;

public final class SettingClickListener implements View.OnClickListener  {

    public final SettingAct activity;
    public final int action;

    public SettingClickListener(SettingAct activity, int index) {
        this.action = index;
        // The switch has only a default branch, so the activity is stored for every index.
        switch (index) {
            default:
                this.activity = activity;
                return;
        }
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                com.codetroopers.betterpickers.radialtimepicker.RadialTimePickerDialogFragment picker = new com.codetroopers.betterpickers.radialtimepicker.RadialTimePickerDialogFragment();
                picker.setOnTimeSetListener(this.activity);
                picker.setThemeCustom(R.style.BetterPickersRadialTimePickerDialog_Light);
                // The picker sends the chosen time to the activity, which serves as its
                // OnTimeSetListener.
                picker.show(this.activity.getSupportFragmentManager(), "hi\u55bd");
                return;
            case 1:
                // Spaces are removed before storing, so "21 : 00" becomes "21:00".
                String time = this.activity.tv_time.getText().toString().trim().replace(" ", "");
                boolean isChecked = this.activity.switch_remind.isChecked();
                // Turning the reminder off makes the time texts pale and the time row unclickable,
                // and turning it on restores black text and clicks. The stored flag always equals
                // the new switch state.
                if (isChecked) {
                    this.activity.switch_remind.setChecked(false);
                    this.activity.show_remind_time.setTextColor(Color.parseColor("#F3F7FA"));
                    this.activity.tv_time.setTextColor(Color.parseColor("#F3F7FA"));
                    this.activity.line_remind_time.setClickable(false);
                    SharedPreferencesUtil.getInstance().setRemind_time(time, false);
                } else {
                    this.activity.switch_remind.setChecked(true);
                    this.activity.show_remind_time.setTextColor(Color.parseColor("#000000"));
                    this.activity.tv_time.setTextColor(Color.parseColor("#000000"));
                    this.activity.line_remind_time.setClickable(true);
                    SharedPreferencesUtil.getInstance().setRemind_time(time, true);
                }
                return;
            case 2:
                boolean isChecked1 = this.activity.switch_notice.isChecked();
                // Notices follow the same pattern. The service is stopped or started before the
                // preference is saved, so if that call throws, the old preference stays.
                if (isChecked1) {
                    this.activity.switch_notice.setChecked(false);
                    BackgroundService.stopService(this.activity);
                    SharedPreferencesUtil.getInstance().setSwitch_notice(false);
                } else {
                    this.activity.switch_notice.setChecked(true);
                    BackgroundService.startService(this.activity);
                    SharedPreferencesUtil.getInstance().setSwitch_notice(true);
                }
                return;
            case 3:
                this.activity.finish();
                return;
            case 4:
                CardPickerDialog dialog = new CardPickerDialog();
                // The activity is the dialog's click listener, so the picked card is handled
                // there.
                dialog.setClickListener(this.activity);
                dialog.show(this.activity.getSupportFragmentManager(), "CardPickerDialog");
                return;
            case 5:
                SettingAct activity = this.activity;
                boolean checked = activity.switch_yc.isChecked();
                // Only the switch state flips here; this branch persists nothing.
                activity.switch_yc.setChecked(!checked);
                return;
            case 6:
                // When loggedIn is false only a toast appears. Otherwise the dialog's confirm
                // button runs LogoutConfirmListener and its cancel button does nothing.
                if (this.activity.loggedIn) {
                    SelectDialog.show(this.activity, "\u63d0\u793a", "\u662f\u5426\u8981\u9000\u51fa\u767b\u5f55\uff1f",
                            "\u786e\u5b9a", new LogoutConfirmListener(this.activity), "\u53d6\u6d88", new SettingCancelListener(this.activity));
                } else {
                    ToastUtil.showToast(this.activity, "\u8bf7\u60a8\u5148\u767b\u5f55");
                }
                return;
            default:
                this.activity.startActivity(new Intent(this.activity, StatementAct.class));
                return;
        }
    }
}
