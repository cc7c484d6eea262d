/*
 * Follows a cold start from the app's launcher intent through the consent dialog, the version
 * query and a timed delay to the diary tab in MainAct. The consent flag stored under
 * "one_opne_app" changes from "0" to "1" only when the checkbox is ticked before confirming.
 * WelcomeAct finishes only after the request completes and two more seconds of main-looper time
 * pass. MainAct then shows the theme picker, and confirming it leaves the diary tab selected and
 * visible.
 */
package com.vallanex.softdiary.view.ui.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.vallanex.softdiary.AppTest;
import com.vallanex.softdiary.ApplicationData;
import com.vallanex.softdiary.R;
import com.vallanex.softdiary.common.utils.SPUtils;
import com.vallanex.softdiary.view.base.MainAct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class WelcomeActTest extends AppTest {

    /** Called with each screen the start reaches (an activity's or a dialog's window). */
    protected void reached(String screen, View window) {
    }

    @Test
    public void launcherIntentThroughConsentAndVersionQueryReachesTheDiaryTab() throws Exception {
        // Resolves the launcher activity from the package manager instead of naming it, so the
        // test also checks that WelcomeAct is the launcher.
        Intent launch = ApplicationData.appContext.getPackageManager().getLaunchIntentForPackage(ApplicationData.appContext.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity welcome = Robolectric.buildActivity(launcher, launch).setup().get();
        assertTrue(welcome instanceof WelcomeAct);
        reached("WelcomeAct", welcome.getWindow().getDecorView());

        Dialog consent = ShadowDialog.getLatestDialog();
        reached("PriDialog", consent.getWindow().getDecorView());
        assertEquals("0", SPUtils.getData("one_opne_app", "0"));
        // Confirming without ticking the checkbox leaves the dialog open and the flag at "0".
        consent.findViewById(R.id.pri_tv).performClick();
        assertTrue(consent.isShowing());
        assertEquals("0", SPUtils.getData("one_opne_app", "0"));
        consent.findViewById(R.id.pri_cb).performClick();
        consent.findViewById(R.id.pri_tv).performClick();
        assertFalse(consent.isShowing());
        assertEquals("1", SPUtils.getData("one_opne_app", "0"));
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.welcome_tv).getVisibility());
        reached("WelcomeAct-agreed", welcome.getWindow().getDecorView());

        // Waits until both the request has finished and "IS_OPEN_VIEW" is "1"; the activity is
        // still open at that point, and finishes only after the main looper advances two seconds.
        waitFor(() -> ((WelcomeAct) welcome).requestFinished && "1".equals(SPUtils.getData("IS_OPEN_VIEW")));
        assertFalse(welcome.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(welcome.isFinishing());
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainAct.class.getName(), next.getComponent().getClassName());

        MainAct main = Robolectric.buildActivity(MainAct.class, next).setup().get();
        // The default theme choice is confirmed as it stands.
        AlertDialog themes = (AlertDialog) ShadowDialog.getLatestDialog();
        reached("CardPickerDialog", themes.getWindow().getDecorView());
        themes.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        reached("MainAct", main.getWindow().getDecorView());
        assertTrue(main.mDiaryRb.isChecked());
        assertTrue(main.mDiaryFg.isVisible());
    }
}
