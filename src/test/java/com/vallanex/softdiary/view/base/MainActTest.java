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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import com.vallanex.softdiary.view.ui.my.act.PatternLockView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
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
        return main.getSupportFragmentManager().findFragmentByTag(name);
    }

    private static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void tabsShowOneFragmentOfTheContainerAndHideTheOthers() {
        MainAct main = start();
        assertTrue(tab(main, "diary").isVisible());

        main.mFoundRb.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tab(main, "found").isVisible());
        assertFalse(tab(main, "diary").isVisible());
        assertEquals("found", SPUtils.getData("current_show_fragment"));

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
        picker.getListView().performItemClick(null, 2, 2);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        int blue = CommonUtils.getThemeColorId(main, "blue");
        assertEquals(2, ThemeHelper.getTheme(main));
        assertEquals(ContextCompat.getColor(main, blue), main.getWindow().getStatusBarColor());
        assertEquals(blue, (int) main.mDiaryFg.themeColorId);
        assertEquals(blue, (int) ((FoundFg) tab(main, "found")).themeColorId);

        ShadowDialog.reset();
        Robolectric.buildActivity(MainAct.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void pinLockOpensAtStartAndOnlyTheRightPinLetsTheUserIn() {
        SharedPreferencesUtil.getInstance().saveNumpwd("1234", true);
        SharedPreferencesUtil.getInstance().setdefaultunlock("数字解锁");
        MainAct main = start();
        Intent lock = shadowOf(main).getNextStartedActivity();
        assertEquals(CharPwdCheckAct.class.getName(), lock.getComponent().getClassName());

        ActivityController<CharPwdCheckAct> pin = Robolectric.buildActivity(CharPwdCheckAct.class, lock).setup();
        for (String key : new String[]{"1", "2", "3", "4"}) {
            touch((View) withText(pin.get().num_lock, key).getParent(), MotionEvent.ACTION_DOWN, 0, 0);
        }
        assertTrue(pin.get().isFinishing());
        pin.pause();
        assertFalse(main.isFinishing());

        // leaving the lock screen unsolved ends the app
        Robolectric.buildActivity(CharPwdCheckAct.class, lock).setup().pause();
        assertTrue(main.isFinishing());
    }

    @Test
    public void patternLockOpensAtStartAndTheRightPatternLetsTheUserIn() {
        SharedPreferencesUtil.getInstance().saveString("gesture_pwd_key", "012", "0", true);
        MainAct main = start();
        Intent lock = shadowOf(main).getNextStartedActivity();
        assertEquals(DefaultPatternCheckingActivity.class.getName(), lock.getComponent().getClassName());

        ActivityController<DefaultPatternCheckingActivity> check = Robolectric.buildActivity(DefaultPatternCheckingActivity.class, lock).setup();
        PatternLockView pattern = check.get().patternLock;
        float y = pattern.getHeight() / 6f;
        touch(pattern, MotionEvent.ACTION_DOWN, pattern.getWidth() / 6f, y);
        touch(pattern, MotionEvent.ACTION_MOVE, pattern.getWidth() / 2f, y);
        touch(pattern, MotionEvent.ACTION_UP, pattern.getWidth() * 5 / 6f, y);
        assertTrue(check.get().isFinishing());
        check.pause();
        assertFalse(main.isFinishing());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        MainAct main = start();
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
        assertEquals(0.5f, start().getWindow().getAttributes().alpha, 0f);
    }

    @Test
    public void aDownloadedButUninstalledForcedUpdateIsPromptedUntilInstalled() {
        SPUtils.putData("one_opne_app", "1");
        SPUtils.putData("data", "{\"coerceVersion\":\"3.6\",\"remark\":\"3.5\",\"message\":\"m\",\"updateUrl\":\"u\"}");
        SPUtils.setNotInstall("install", "3.5");
        start();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());

        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("您的版本过低，请您更新APP", ShadowToast.getTextOfLatestToast());
        assertTrue(prompt.isShowing());
    }
}
