/*
 * Wraps an EssayDetailAct so it can be passed around as an ActivityHolder, exposing it through a
 * public final field.
 */
package app.essay;

import com.vallanex.softdiary.view.ui.everyday.EssayDetailAct;

import callback.ActivityHolder;

public class EssayDetailHolder implements ActivityHolder {
    public final EssayDetailAct activity;

    public EssayDetailHolder(EssayDetailAct act) {
        activity = act;
    }
    
}
