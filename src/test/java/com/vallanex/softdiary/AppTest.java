package com.vallanex.softdiary;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.vallanex.softdiary.common.utils.SPUtils;
import com.vallanex.softdiary.common.utils.SharedPreferencesUtil;
import com.vallanex.softdiary.common.videoeditor.common.FileCommon;
import com.vallanex.softdiary.db.SdDiaryDataDBHelper;
import com.vallanex.softdiary.db.base.DBConnect;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.x;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import server.StandInServer;

/**
 * Base of the app's job tests: the server stand-in runs and the proxy settings point at it, and the
 * app's process-wide singletons are rebuilt on each test's Application (Robolectric makes a new one
 * per test, while static fields live on).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void startApp() throws Exception {
        // Started before the singletons are rebuilt.
        StandInServer.start();
        // EventBus.getDefault() then builds a new bus, so subscribers registered in earlier tests
        // are gone.
        setStatic(EventBus.class, "defaultInstance", null);
        // Points SPUtils at the preferences of this test's Application.
        setStatic(SPUtils.class, "sp", ApplicationData.appContext.getSharedPreferences("initData", Context.MODE_PRIVATE));
        setStatic(SharedPreferencesUtil.class, "instance", null);
        // The constructor is private. A new instance replaces the one tied to an earlier
        // Application.
        Constructor<DBConnect> connect = DBConnect.class.getDeclaredConstructor();
        connect.setAccessible(true);
        setStatic(DBConnect.class, "dbConnect", connect.newInstance());
        // The helper keeps its own connection, so it must get the new one too.
        setStatic(SdDiaryDataDBHelper.class, "db", DBConnect.getInstance());
        setStatic(x.Ext.class, "app", ApplicationData.appContext); // its database lives in this test's app
        // FileCommon's folders are fixed when it loads, so every test keeps that external storage
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(FileCommon.TOP_DIR));
        // Cached database managers belong to an earlier Application. Clearing them makes them open
        // again in this one.
        Field daoMap = Class.forName("org.xutils.db.DbManagerImpl").getDeclaredField("DAO_MAP");
        daoMap.setAccessible(true);
        ((Map<?, ?>) daoMap.get(null)).clear();
        // Glide's singleton keeps the context it was built with. Tearing it down lets it be built
        // again here.
        Glide.tearDown();
        // One enqueuer is cached per component.
        Field enqueuers = androidx.core.app.JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        enqueuers.setAccessible(true);
        ((Map<?, ?>) enqueuers.get(null)).clear(); // its job scheduler is the first test's
    }

    /** Waits for the requests still running, so that their replies act in this test, not the next. */
    @After
    public void idleLeftovers() throws Exception {
        Field http = Class.forName("org.xutils.http.HttpTask").getDeclaredField("HTTP_EXECUTOR");
        http.setAccessible(true);
        ThreadPoolExecutor requests = ((PriorityExecutor) http.get(null)).getThreadPoolExecutor();
        // The queue is checked too, because a waiting task does not count as active.
        waitFor(() -> requests.getActiveCount() == 0 && requests.getQueue().isEmpty());
    }

    /** Runs the main looper until the condition holds (network replies arrive on it), or fails. */
    protected static void waitFor(BooleanSupplier condition) {
        // Ten seconds, after which the assert below fails the test.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Replies are posted to the main looper, so it is idled on each pass. The sleep gives
            // worker threads time.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more idle, so callbacks queued as the condition became true also run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sets a private static field, which is why no instance is passed.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
