/*
 * Robolectric tests for the text-size dialog and the two loading dialogs. The first test picks a
 * size from the settings screen. It checks that applying it stores the font scale, recreates the
 * main screen that was already open, and is offered again when the dialog reopens. The other two
 * tests check that AddDiaryAct.loadData runs its work off the test thread behind a LoadDialog, and
 * that the animated text of both loading dialogs stops on dismiss and restarts on show.
 */
package com.vallanex.softdiary.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.TextView;

import com.vallanex.softdiary.AppTest;
import com.vallanex.softdiary.ApplicationData;
import com.vallanex.softdiary.R;
import com.vallanex.softdiary.common.utils.SPUtils;
import com.vallanex.softdiary.view.base.MainAct;
import com.vallanex.softdiary.view.ui.diary.act.AddDiaryAct;
import com.vallanex.softdiary.view.ui.my.act.SettingAct;
import com.xw.repo.BubbleSeekBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

public class TextSizeAndLoadDialogTest extends AppTest {

    @Test
    public void aChosenFontSizeIsAppliedToTheOpenScreens() {
        // The main screen is built first and its instance kept, so the test can see it replaced by
        // a recreated one once the size is applied.
        ActivityController<MainAct> main = Robolectric.buildActivity(MainAct.class).setup();
        MainAct before = main.get();
        ActivityController<SettingAct> settings = Robolectric.buildActivity(SettingAct.class).setup();
        settings.get().mTextSizeRe.performClick();
        Dialog sizes = ShadowDialog.getLatestDialog();
        BubbleSeekBar bar = sizes.findViewById(R.id.tsd_b);
        // In this fresh state no size has been chosen, so the bar starts at position 0.
        assertEquals(0, bar.getProgress());
        bar.setProgress(2);
        // Moving to position 2 resizes the hint at once, before anything is applied; getTextSize
        // reports pixels.
        assertEquals(22f, ((TextView) sizes.findViewById(R.id.tsd_tv_hint)).getTextSize(), 0.01f);
        sizes.findViewById(R.id.tsd_s_tv).performClick();
        waitFor(() -> true);

        // Applying position 2 gives a font scale of 1.4, which both open screens then carry in
        // their configuration.
        assertEquals(1.4f, ApplicationData.getFontScale(), 0f);
        assertNotSame(before, main.get());
        assertEquals(1.4f, main.get().getResources().getConfiguration().fontScale, 0f);
        assertEquals(1.4f, settings.get().getResources().getConfiguration().fontScale, 0f);
        // The recreated main screen comes back on the diary tab, and the change flag reads "0".
        assertTrue(((RadioButton) main.get().findViewById(R.id.diary_rb)).isChecked());
        assertEquals("0", SPUtils.getData("text_size_change"));

        // Reopening the dialog starts from the applied position, not from 0.
        settings.get().mTextSizeRe.performClick();
        assertEquals(2, ((BubbleSeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.tsd_b)).getProgress());
    }

    @Test
    public void theLoadingDialogShowsWhileTheWorkRunsInTheBackground() {
        AddDiaryAct screen = Robolectric.buildActivity(AddDiaryAct.class).setup().get();
        AtomicReference<Thread> worker = new AtomicReference<>();
        // The work only records the thread it runs on.
        screen.loadData(() -> worker.set(Thread.currentThread()));
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadDialog);
        assertEquals("正在加载中..", ((TextView) loading.findViewById(R.id.tv)).getText().toString());
        // The dialog closes itself when the work ends, so waiting for that also waits for the
        // work.
        waitFor(() -> !loading.isShowing());
        assertFalse(Thread.currentThread() == worker.get());
    }

    @Test
    public void theLoadingDotsStopWithTheDialogAndRunAgainWhenItIsShownAgain() throws InterruptedException {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // Both dialogs get an empty message; each is shown once so its text view exists, then
        // dismissed.
        Dialog[] dialogs = {new LoadDialog(screen, ""), new CirclePressDialog(screen, "")};
        TextView[] texts = new TextView[2];
        for (int i = 0; i < 2; i++) {
            dialogs[i].show();
            texts[i] = dialogs[i].findViewById(i == 0 ? R.id.tv : R.id.circle_tv);
            dialogs[i].dismiss();
            // With the text cleared, any animation step still running would write into the view
            // again.
            texts[i].setText("");
        }
        // A real sleep plus a main-looper idle give any leftover animation step time to run; both
        // views must stay empty.
        Thread.sleep(1600);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", texts[0].getText().toString() + texts[1].getText());
        for (Dialog dialog : dialogs) {
            dialog.show();
        }
        // Once shown again, both dialogs write the same loading text the previous test expects,
        // even though they were built with an empty message.
        waitFor(() -> texts[0].getText().toString().startsWith("正在加载中") && texts[1].getText().toString().startsWith("正在加载中"));
    }
}
