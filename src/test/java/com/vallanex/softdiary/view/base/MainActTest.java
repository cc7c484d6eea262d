/*
 * Tests MainAct's start-up: tab switching between fragments found by tag, the first-run theme
 * picker and its colours, and the pin and pattern locks that open at start. It also covers the
 * back-twice exit, night dimming and update prompts read from a saved version record. start()
 * presets set_card to 1, which the theme test shows skips the picker; a test that builds MainAct
 * without it sees the picker.
 */
package com.vallanex.softdiary.view.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.vallanex.softdiary.AppTest;
import com.vallanex.softdiary.ApplicationData;
import com.vallanex.softdiary.common.utils.CommonUtils;
import com.vallanex.softdiary.common.utils.SPUtils;
import com.vallanex.softdiary.common.utils.SharedPreferencesUtil;
import com.vallanex.softdiary.common.utils.StorageUtil;
import com.vallanex.softdiary.common.utils.ThemeHelper;
import com.vallanex.softdiary.view.ui.found.FoundFg;
import com.vallanex.softdiary.view.ui.my.act.CharPwdCheckAct;
import com.vallanex.softdiary.view.ui.my.act.DefaultPatternCheckingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class MainActTest extends AppTest {

    /** The main screen after the first run (theme already picked). */
    private static MainAct start() {
        SPUtils.putData("set_card", 1);
        return Robolectric.buildActivity(MainAct.class).setup().get();
    }

    private static Fragment tab(MainAct main, String name) {
        // Tabs are held under the tags diary, found, my and everyday.
        return main.getSupportFragmentManager().findFragmentByTag(name);
    }

    @Test
    public void tabsShowOneFragmentOfTheContainerAndHideTheOthers() {
        MainAct main = start();
        assertTrue(tab(main, "diary").isVisible());

        main.mFoundRb.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tab(main, "found").isVisible());
        assertFalse(tab(main, "diary").isVisible());
        // The shown tab's tag is saved under current_show_fragment.
        assertEquals("found", SPUtils.getData("current_show_fragment"));

        // My then Everyday are clicked before idling, and only the last tab must end up visible.
        main.mMyRb.performClick();
        main.mEverydayRb.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tab(main, "everyday").isVisible());
        assertFalse(tab(main, "my").isVisible());
        assertFalse(tab(main, "found").isVisible());
    }

    @Test
    public void firstRunThemePickRecoloursTheStatusBarAndTheTabs() {
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        androidx.appcompat.app.AlertDialog picker = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Item 2 is saved as theme 2 and maps to the blue colour checked below.
        picker.getListView().performItemClick(null, 2, 2);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        int blue = CommonUtils.getThemeColorId(main, "blue");
        assertEquals(2, ThemeHelper.getTheme(main));
        // The status bar and the diary and found fragments' colour ids all follow the pick.
        assertEquals(ContextCompat.getColor(main, blue), main.getWindow().getStatusBarColor());
        assertEquals(blue, (int) main.mDiaryFg.themeColorId);
        assertEquals(blue, (int) ((FoundFg) tab(main, "found")).themeColorId);

        // Once a theme is saved, a new MainAct opens no picker.
        ShadowDialog.reset();
        Robolectric.buildActivity(MainAct.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void pinLockOpensAtStart() {
        // A saved pin with 数字解锁 as the default unlock makes start open CharPwdCheckAct.
        SharedPreferencesUtil.getInstance().saveNumpwd("1234", true);
        SharedPreferencesUtil.getInstance().setdefaultunlock("数字解锁");
        Intent lock = shadowOf(start()).getNextStartedActivity();
        assertEquals(CharPwdCheckAct.class.getName(), lock.getComponent().getClassName());
    }

    @Test
    public void patternLockOpensAtStart() {
        // A saved gesture password alone is enough to open the pattern lock.
        SharedPreferencesUtil.getInstance().saveString("gesture_pwd_key", "012", "0", true);
        Intent lock = shadowOf(start()).getNextStartedActivity();
        assertEquals(DefaultPatternCheckingActivity.class.getName(), lock.getComponent().getClassName());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        MainAct main = start();
        // The first back only toasts, and after 2 seconds the window has passed, so the next back
        // toasts again and the third, within 2 seconds of it, finishes.
        main.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void nightModeDimsTheWindow() {
        StorageUtil.savenightModel(ApplicationData.appContext, true);
        // Night mode sets the window alpha to 0.5.
        assertEquals(0.5f, start().getWindow().getAttributes().alpha, 0f);
    }

    @Test
    public void aDownloadedButUninstalledForcedUpdateIsPromptedUntilInstalled() {
        SPUtils.putData("one_opne_app", "1");
        SPUtils.putData("data", "{\"coerceVersion\":\"3.6\",\"remark\":\"3.5\",\"message\":\"m\",\"updateUrl\":\"u\"}");
        // A saved update record with coerceVersion 3.6 plus the not-installed marker for 3.5 is
        // what start() reads to show the prompt.
        SPUtils.setNotInstall("install", "3.5");
        start();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());

        // Cancel does not close the forced prompt, it only toasts.
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("您的版本过低，请您更新APP", ShadowToast.getTextOfLatestToast());
        assertTrue(prompt.isShowing());
    }

    @Test
    public void aThreePartUpdateIsPromptedOnceAlsoBackFromTheInstaller() {
        SPUtils.putData("one_opne_app", "1");
        SPUtils.putData("set_card", 1);
        // The three-part coerceVersion 3.5.1 must still be compared part by part with the local
        // version.
        SPUtils.putData("data", "{\"coerceVersion\":\"3.5.1\",\"remark\":\"\",\"message\":\"m\",\"updateUrl\":\"u\"}");
        SPUtils.setNotInstall("install", "3.5");
        // Pausing, stopping, restarting and resuming, as on return from the installer, must leave
        // exactly one alert dialog showing.
        Robolectric.buildActivity(MainAct.class).setup().pause().stop().restart().start().resume();
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog && d.isShowing()).count());
    }
}
