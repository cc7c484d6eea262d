package com.vallanex.softdiary.view.ui.found;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.vallanex.softdiary.AppTest;
import com.vallanex.softdiary.ApplicationData;
import com.vallanex.softdiary.R;
import com.vallanex.softdiary.common.model.SdDiaryData;
import com.vallanex.softdiary.common.model.SdUser;
import com.vallanex.softdiary.common.utils.DataParseTools;
import com.vallanex.softdiary.common.utils.NetWorkHelper;
import com.vallanex.softdiary.common.utils.PayHelper;
import com.vallanex.softdiary.common.utils.SPUtils;
import com.vallanex.softdiary.common.utils.StorageUtil;
import com.vallanex.softdiary.common.utils.UploadHelper;
import com.vallanex.softdiary.db.DBHelper;
import com.vallanex.softdiary.view.base.MainAct;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.xutils.http.RequestParams;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import server.StandInServer;

/** Found tests: a fresh server stand-in (ids from 1), diaries published by their authors' sync. */
public abstract class FoundTest extends AppTest {

    /**
     * Requests to this base pass through the port that offline() sets, so that port decides
     * whether StandInServer or the hang-up socket answers.
     */
    protected static final String API = "http://203.0.113.10:8080/qing-1.0/";
    /**
     * Static: one hang-up socket for the whole test run, made on first use and never closed.
     */
    private static ServerSocket hangUp;
    protected ActivityController<MainAct> mainScreen;
    protected MainAct main;

    /** While the stand-in restarts, requests meet the hang-up port, not a closed one. */
    @Before
    public void freshServer() throws Exception {
        // Stop before start so each test gets an empty server whose ids begin at 1; tests count on
        // diary ids 1, 2, ... in publish order.
        offline(true);
        StandInServer.stop();
        StandInServer.start();
    }

    protected static void login(int uid) {
        StorageUtil.saveLoginStatus(ApplicationData.appContext, DataParseTools.gson.fromJson(
                "{\"id\":" + uid + ",\"username\":\"u" + uid + "@b.cn\",\"name\":\"u" + uid + "\"}", SdUser.class));
    }

    /**
     * The author (a paid user, as the sync needs) writes public diaries, text + i written
     * `minutes[i]` minutes before now, and syncs them (the sync sends the newest-stored first, so
     * they get the server's ids in this order); then leaves the device. Returns the time of the first.
     */
    protected static long publish(int author, String text, int... minutes) {
        login(author);
        // The paid mark must exist before isVIP asks, so the app records the paid state the sync
        // needs; the callback's result is ignored, it only ends the wait.
        StandInServer.markPaid(author, "永久版");
        AtomicBoolean done = new AtomicBoolean();
        PayHelper.getInstance().isVIP((vip, result) -> done.set(true));
        waitFor(done::get);
        // Drops the milliseconds, e.g. 12345 becomes 12000, so the returned time carries none.
        long now = System.currentTimeMillis() / 1000 * 1000;
        // Stored from the last index down, so minutes[0]'s diary is stored last, sent first and
        // gets the lowest id; publish(1, "n", 1, 2) gives "n0" id 1 and "n1" id 2.
        for (int i = minutes.length - 1; i >= 0; i--) {
            SdDiaryData d = new SdDiaryData();
            d.setTextData(text + i);
            d.setTextType("日常");
            d.setState(1);
            d.setRemark1("0");
            // The long factor keeps this from overflowing: 57600 minutes is 3,456,000,000 ms, past
            // the int limit of 2,147,483,647.
            d.setCreateTime(new Date(now - minutes[i] * 60_000L));
            d.setUpdateTime(d.getCreateTime());
            DBHelper.getInstance().addDiaryData(d);
        }
        // Reset the shared flag so the wait is for the sync's reply, not the earlier isVIP one.
        done.set(false);
        UploadHelper.getInstance().synDiaryData(ApplicationData.appContext, response -> done.set(true));
        waitFor(done::get);
        // Clearing the local table, the login and the stored user type leaves the device blank, so
        // later steps see only what the server returns.
        DBHelper.getInstance().deleteTable();
        StorageUtil.logout(ApplicationData.appContext);
        SPUtils.putData("is_type_user", "no");
        // An empty minutes array throws here, after the sync has already run.
        return now - minutes[0] * 60_000L;
    }

    /** A user likes a diary. */
    protected static void like(int uid, int diaryId) {
        post("sdstar/clickzan", "uid", String.valueOf(uid), "starIds", String.valueOf(diaryId), "starType", "0");
    }

    /** Posts the fields to the server through the app's request code and waits for the reply. */
    protected static void post(String path, String... fields) {
        RequestParams params = new RequestParams(API + path, null, null, null);
        // Fields come as name/value pairs; an odd count throws at fields[i + 1].
        for (int i = 0; i < fields.length; i += 2) {
            params.addBodyParameter(fields[i], fields[i + 1]);
        }
        AtomicBoolean done = new AtomicBoolean();
        NetWorkHelper.getInstance().requestByXutilsNotCheckResult(ApplicationData.appContext, params, false, r -> done.set(true));
        // await, not waitFor: a reply can be held back until a main-looper frame is due.
        await(done::get);
    }

    /** 1, 2, ..., n: the ages in minutes of n diaries, newest first. */
    protected static int[] minutes(int n) {
        int[] ages = new int[n];
        for (int i = 0; i < n; i++) {
            ages[i] = i + 1;
        }
        return ages;
    }

    /** The main screen on its found tab. */
    protected FoundFg foundTab() {
        // Set before the activity is built so MainAct reads it during setup.
        SPUtils.putData("set_card", 1);
        mainScreen = Robolectric.buildActivity(MainAct.class).setup();
        main = mainScreen.get();
        main.findViewById(R.id.found_rb).performClick();
        // idle(0) runs the posted tab switch without moving the clock, so the fragment exists
        // before the lookup by tag.
        idle(0);
        return (FoundFg) main.getSupportFragmentManager().findFragmentByTag("found");
    }

    /** Runs the main looper, letting `ms` of its clock pass (the lists post their requests). */
    protected static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * waitFor that lets the main clock run too: a pending layout pass holds back the replies
     * until its frame is due.
     */
    protected static void await(BooleanSupplier condition) {
        waitFor(() -> {
            // 16 ms a poll, about one frame, so each poll lets a due frame run.
            idle(16);
            return condition.getAsBoolean();
        });
    }

    protected static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // A fixed 480x800 pass makes the list bind rows without waiting on a frame.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.scrollToPosition(position);
        // scrollToPosition only asks for a layout; this second pass applies it, otherwise the
        // holder for a far position is null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** Scrolls the list to its end and pulls it up, as a user asks for more. */
    protected static void pullUp(View layout, RecyclerView list) {
        // Drag from y 600 up to 100, with the last row in view.
        drag(layout, list, list.getAdapter().getItemCount() - 1, 600, 100);
    }

    /** Pulls the list down from its top, as a user asks for the newest. */
    protected static void pullDown(View layout, RecyclerView list) {
        drag(layout, list, 0, 100, 600);
    }

    /** Waits until the layout's refresh header has closed: the refresh has had its reply. */
    protected static void refreshed(View layout) {
        // The layout's first child is taken as the refresh header; a height of 0 means it has
        // closed.
        await(() -> ((ViewGroup) layout).getChildAt(0).getLayoutParams().height == 0);
    }

    /** Drags over the layout once its refresh is over (a running refresh takes no pull). */
    private static void drag(View layout, RecyclerView list, int position, float from, float to) {
        refreshed(layout);
        row(list, position);
        long t = SystemClock.uptimeMillis();
        // DOWN, a move to the midpoint, a move to the end, then UP, all at one event time; 600 to
        // 100 passes through 350.
        float[][] steps = {{MotionEvent.ACTION_DOWN, from}, {MotionEvent.ACTION_MOVE, (from + to) / 2},
                {MotionEvent.ACTION_MOVE, to}, {MotionEvent.ACTION_UP, to}};
        for (float[] step : steps) {
            // x is fixed at 100 and the meta state at 0.
            MotionEvent e = MotionEvent.obtain(t, t, (int) step[0], 100, step[1], 0);
            layout.dispatchTouchEvent(e);
            e.recycle();
        }
        // Let the clock run so the request the drag starts gets posted.
        idle(200);
    }

    /**
     * Offline: the proxy setting points at a port that hangs up on every request (a closed port
     * would make the client try the server's own address); back online it points at the stand-in.
     */
    protected static void offline(boolean off) throws Exception {
        if (hangUp == null) {
            // Port 0 takes any free port; the backlog is 50 and only loopback is bound.
            hangUp = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            Thread t = new Thread(() -> {
                while (true) {
                    try {
                        // Accept and close at once so each request fails fast instead of waiting;
                        // any IOException ends the thread.
                        hangUp.accept().close();
                    } catch (IOException e) {
                        return;
                    }
                }
            });
            // A daemon thread never holds the JVM open after the tests.
            t.setDaemon(true);
            t.start();
        }
        // Going online uses the port StandInServer.start() returns.
        System.setProperty("http.proxyPort", String.valueOf(off ? hangUp.getLocalPort() : StandInServer.start()));
    }

    @After
    public void online() throws Exception {
        // Back online after every test, so the next test class starts with requests reaching the
        // server.
        offline(false);
    }
}
