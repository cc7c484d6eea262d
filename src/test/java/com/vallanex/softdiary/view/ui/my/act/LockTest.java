/*
 * Tests the lock settings and the two lock screens. Before each test, the test object is
 * registered on EventBus and the code of every posted Result is recorded, so tests can check which
 * codes were posted and in what order. The helpers send synthetic touches: type presses the keys
 * of a NumLockPanel by their labels, and draw strokes through the dots of a three-by-three grid.
 * Settings tests toggle PrivacyAct's switches, build the setting screen from the intent it started
 * and check SharedPreferencesUtil. Check tests expect a finish on the right input and a posted
 * code when the screen is paused.
 */
package com.vallanex.softdiary.view.ui.my.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallanex.softdiary.AppTest;
import com.vallanex.softdiary.ApplicationData;
import com.vallanex.softdiary.common.model.Result;
import com.vallanex.softdiary.common.utils.SharedPreferencesUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Lock settings (PrivacyAct, PIN and pattern setting screens) and the two lock screens. */
public class LockTest extends AppTest {

    /**
     * Holds the codes of the Result events posted during one test, in order.
     */
    private final List<Integer> posted = new ArrayList<>();
    private SharedPreferencesUtil prefs;

    @Before
    public void listen() {
        prefs = SharedPreferencesUtil.getInstance();
        // EventBus needs this registration to deliver events to the onEvent subscriber below.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEvent(Result result) {
        posted.add(result.getCode());
    }

    /**
     * Down and event time are both the current uptime, which is enough for the views to accept the
     * event.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Presses the panel's keys, as a finger does. */
    private static void type(NumLockPanel panel, String digits) {
        for (char digit : digits.toCharArray()) {
            // Row 0 of the panel is skipped. In each later row, the key whose last child TextView
            // shows the digit gets a down and an up.
            for (int row = 1; row < panel.getChildCount(); row++) {
                ViewGroup keys = (ViewGroup) panel.getChildAt(row);
                for (int i = 0; i < keys.getChildCount(); i++) {
                    ViewGroup key = (ViewGroup) keys.getChildAt(i);
                    if (key.getChildCount() > 0 && ((TextView) key.getChildAt(key.getChildCount() - 1)).getText().toString().equals(String.valueOf(digit))) {
                        touch(key, MotionEvent.ACTION_DOWN, 1, 1);
                        touch(key, MotionEvent.ACTION_UP, 1, 1);
                    }
                }
            }
        }
    }

    /** Draws through the given dots (0-8, row by row) in one stroke. */
    private static void draw(PatternLockView view, int... dots) {
        // The loop runs once more than there are dots. Step 0 is down on the first dot, the middle
        // steps move, and the last step is up on the last dot. Dot 5, for example, is column 2 and
        // row 1, so it is hit at x = width·5/6 and y = height·3/6.
        for (int i = 0; i <= dots.length; i++) {
            int dot = dots[Math.min(i, dots.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == dots.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            touch(view, action, view.getWidth() * (dot % 3 * 2 + 1) / 6f, view.getHeight() * (dot / 3 * 2 + 1) / 6f);
        }
    }

    @Test
    public void pinIsSetWithFourDigitsAndLeavingWithoutOneTurnsItOff() {
        ActivityController<PrivacyAct> privacy = Robolectric.buildActivity(PrivacyAct.class).setup();
        // Checking the switch starts CharPwdSettingAct, whose intent is used to build it.
        privacy.get().switch_number.setChecked(true);
        Intent next = shadowOf(privacy.get()).getNextStartedActivity();
        CharPwdSettingAct setting = Robolectric.buildActivity(CharPwdSettingAct.class, next).setup().get();
        // Four digits are enough to set the PIN. The screen then finishes, turns on flag 0 and
        // makes PIN the default unlock.
        type(setting.num_lock, "1234");
        assertEquals("数字密码设置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(setting.isFinishing());
        assertEquals("1234", prefs.readNumPwd());
        assertTrue(prefs.getisCheck()[0]);
        assertEquals("数字解锁", prefs.readdefaultunlock());

        // Pausing and resuming PrivacyAct makes it read the stored state back into the switch.
        privacy.pause().resume();
        assertTrue(privacy.get().switch_number.isChecked());
        privacy.get().switch_number.setChecked(false);
        assertFalse(prefs.getisCheck()[0]);

        privacy.get().switch_number.setChecked(true);
        // The setting screen is left by pausing before any digits are typed, so the PIN stays off.
        Robolectric.buildActivity(CharPwdSettingAct.class, shadowOf(privacy.get()).getNextStartedActivity()).setup().pause();
        privacy.pause().resume();
        assertFalse(prefs.getisCheck()[0]);
        assertFalse(privacy.get().switch_number.isChecked());
        // The only events across the test carry codes 201 and then 401.
        assertEquals(List.of(201, 401), posted);
    }

    @Test
    public void patternIsSetOnlyForPrivacyActAndTheSpinnerPicksTheDefaultWhenBothAreOn() {
        // The PIN is already on, but the spinner stays disabled while only one lock is on.
        prefs.saveNumpwd("1234", true);
        ActivityController<PrivacyAct> privacy = Robolectric.buildActivity(PrivacyAct.class).setup();
        assertFalse(privacy.get().spinner_unlock.isEnabled());
        privacy.get().switch_patter.setChecked(true);
        ShadowActivity.IntentForResult next = shadowOf(privacy.get()).getNextStartedActivityForResult();
        DefaultPatternSettingActivity setting = Robolectric.buildActivity(DefaultPatternSettingActivity.class, next.intent).setup().get();
        // Three dots are refused with a hint. Four dots are stored as the string of their indexes,
        // "0125".
        draw(setting.patternLock, 0, 1, 2);
        assertEquals("至少连接4个点，请重新绘制", setting.hintTv.getText().toString());
        draw(setting.patternLock, 0, 1, 2, 5);
        assertTrue(setting.isFinishing());
        assertEquals("0125", prefs.getString("gesture_pwd_key"));
        // The setting screen's result is passed back to PrivacyAct by hand, because Robolectric
        // does not deliver it.
        shadowOf(privacy.get()).receiveResult(next.intent, shadowOf(setting).getResultCode(), null);
        privacy.pause().resume();
        assertTrue(prefs.getisCheck()[1]);
        assertEquals("图形解锁", prefs.readdefaultunlock());
        assertTrue(posted.isEmpty());

        assertTrue(privacy.get().spinner_unlock.isEnabled());
        privacy.get().spinner_unlock.performClick();
        // Item 1 of the spinner makes PIN the default again.
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(1);
        assertEquals("数字解锁", prefs.readdefaultunlock());

        privacy.get().switch_patter.setChecked(false);
        assertFalse(prefs.getisCheck()[1]);
        assertFalse(privacy.get().spinner_unlock.isEnabled());
    }

    @Test
    public void pinScreenOpensOnTheRightPinShakesOnAWrongOneAndEndsTheAppWhenLeft() {
        prefs.saveNumpwd("2580", true);
        CharPwdCheckAct check = Robolectric.buildActivity(CharPwdCheckAct.class).setup().get();
        // A wrong PIN vibrates and shifts the shake view by -50. After 500 ms the typed input is
        // cleared.
        type(check.num_lock, "1111");
        assertTrue(shadowOf((Vibrator) ApplicationData.appContext.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        assertEquals(-50f, check.num_lock.shakeView.getTranslationX(), 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0, check.num_lock.inputBuilder.length());
        type(check.num_lock, "2580");
        assertTrue(check.isFinishing());
        assertTrue(posted.isEmpty());

        // Pausing a check screen before unlocking finishes it and posts code 200.
        ActivityController<CharPwdCheckAct> left = Robolectric.buildActivity(CharPwdCheckAct.class).setup();
        left.pause();
        assertTrue(left.get().isFinishing());
        assertEquals(List.of(200), posted);
    }

    @Test
    public void patternScreenOpensOnTheRightPatternResetsOnAWrongOneAndEndsTheAppWhenLeft() {
        // The gesture is stored under the key that the check screen compares against.
        prefs.saveString("gesture_pwd_key", "0125", "0", true);
        DefaultPatternCheckingActivity check = Robolectric.buildActivity(DefaultPatternCheckingActivity.class).setup().get();
        draw(check.patternLock, 0, 3, 6, 7);
        assertEquals("图案错误，请重新绘制", check.hintTv.getText().toString());
        // A wrong pattern shows the hint and clears the selected dots.
        assertTrue(check.patternLock.selected.isEmpty());
        draw(check.patternLock, 0, 1, 2, 5);
        assertTrue(check.isFinishing());
        assertTrue(posted.isEmpty());

        ActivityController<DefaultPatternCheckingActivity> left = Robolectric.buildActivity(DefaultPatternCheckingActivity.class).setup();
        left.pause();
        assertTrue(left.get().isFinishing());
        assertEquals(List.of(200), posted);
    }
}
