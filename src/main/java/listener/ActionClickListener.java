/*
 * Routes a click on an AddDiaryAct view by its mode: 0 goes through the activity's back handling,
 * 1 opens a TypeSelectDialog and any other value opens a WeatherDialog.
 */
package listener;

import android.view.View;

import com.vallanex.softdiary.view.dialog.TypeSelectDialog;
import com.vallanex.softdiary.view.dialog.WeatherDialog;
import com.vallanex.softdiary.view.ui.diary.act.AddDiaryAct;

/**
 * Clicks on the editor: 0 cancel (as Back, with the discard confirmation), 1 category, 2 weather.
 */
public class ActionClickListener implements View.OnClickListener {
    public final AddDiaryAct activity;
    public final int mode;

    public ActionClickListener(AddDiaryAct activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0:
                // Goes through onBackPressed rather than finish, so the activity's own back
                // handling runs.
                activity.onBackPressed();
                break;
            case 1:
                new TypeSelectDialog(activity).show();
                break;
            // Any mode other than 0 or 1 ends here, not only 2.
            default:
                new WeatherDialog(activity).show();
        }
    }
}
