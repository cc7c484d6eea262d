/*
 * Handles reminder-screen clicks by action code. Code 0 opens a radial time picker that reports to
 * the activity, and code 1 toggles the reminder switch and stores the shown time with the new
 * state. Code 2 starts the background service, and any other value closes the screen.
 */
package app.listener;

import android.graphics.Color;
import android.view.View;

import com.codetroopers.betterpickers.R;
import com.vallanex.softdiary.common.utils.SharedPreferencesUtil;
import com.vallanex.softdiary.service.BackgroundService;
import com.vallanex.softdiary.view.ui.my.act.RemindAct;

public final class RemindClickListener implements View.OnClickListener {

    public final RemindAct activity;
    public final int action;

    public RemindClickListener(RemindAct activity, int index) {
        this.action = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                com.codetroopers.betterpickers.radialtimepicker.RadialTimePickerDialogFragment picker = new com.codetroopers.betterpickers.radialtimepicker.RadialTimePickerDialogFragment();
                picker.setOnTimeSetListener(this.activity);
                picker.setThemeCustom(R.style.BetterPickersRadialTimePickerDialog_Light);
                // The picker is shown through the activity's support fragment manager under a
                // fixed tag, and the chosen time arrives at the activity's OnTimeSetListener
                // callback.
                picker.show(this.activity.getSupportFragmentManager(), "hi\u55bd");
                return;
            case 1:
                // Spaces are stripped from the shown time, so "08 : 30" is stored as "08:30".
                String time = this.activity.tv_time.getText().toString().trim().replace(" ", "");
                boolean isChecked = this.activity.switch_remind.isChecked();
                // The branch follows the switch state before the click. A checked switch is turned
                // off, its time texts turn pale and the time row stops taking clicks; an unchecked
                // switch gets the reverse. The stored flag always equals the new switch state.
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
                BackgroundService.startService(this.activity);
                return;
            default:
                this.activity.finish();
                return;
        }
    }
}
