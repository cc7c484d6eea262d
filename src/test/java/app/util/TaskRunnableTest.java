/*
 * Exercises the TaskRunnable variants, each built by a different constructor and run on the test
 * thread through run(), or through enqueue for the event bus. A JDK HttpServer on a loopback
 * ephemeral port acts as the RPC gateway. It records every request body under its Operation-Type
 * header and answers with the reply set for that operation, or with an empty body. Tests cover the
 * statistics upload with its retry record, config fetch and save, data report results, config row
 * upsert, error events, posting to the bus, page scripts and re-enabling a view.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.view.View;

import com.alipay.sdk.auth.AuthActivity;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.sun.net.httpserver.HttpServer;

import config.DynamicConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import report.DataReporter;
import response.RpcResponse;
import stat.ConfigRecord;
import stat.SdkReset;
import stat.StatManager;
import stat.server.StatServer;

@RunWith(RobolectricTestRunner.class)
public class TaskRunnableTest {
    /**
     * Key in the default shared preferences under which a statistics record that failed to upload
     * is kept.
     */
    private static final String SAVED = "alipay_cashier_statistic_record";

    private final Context context = RuntimeEnvironment.getApplication();
    /** The Alipay gateway's stand-in for these tests: what each operation received, and its replies. */
    private final Map<String, List<String>> received = new ConcurrentHashMap<>();
    /**
     * Reply per operation type; an operation with no entry gets an empty 200 response.
     */
    private final Map<String, String> replies = new ConcurrentHashMap<>();
    private HttpServer gateway;
    private StatServer statServer;

    @Before
    public void startGateway() throws Exception {
        // Clears static SDK state, then starts the gateway; the first test calls this again
        // mid-test to bring the gateway back.
        SdkReset.reset();
        // Port 0 picks a free port, so RpcResponse.gatewayUrl is rebuilt from the bound address on
        // each start.
        gateway = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        gateway.createContext("/", exchange -> {
            String operation = exchange.getRequestHeaders().getFirst("Operation-Type");
            // A list is created per operation on first use; copy-on-write because the server
            // thread appends while the test thread reads.
            received.computeIfAbsent(operation, k -> new CopyOnWriteArrayList<>()).add(read(exchange.getRequestBody()));
            byte[] reply = replies.getOrDefault(operation, "").getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer there is no response body, whereas 0 would mean
            // chunked encoding.
            exchange.sendResponseHeaders(200, reply.length == 0 ? -1 : reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        gateway.start();
        RpcResponse.gatewayUrl = "http://" + gateway.getAddress().getHostString() + ":" + gateway.getAddress().getPort() + "/mgw.htm";
    }

    @After
    public void stopServers() {
        gateway.stop(0);
        if (statServer != null) {
            statServer.stop();
        }
    }

    @Test
    public void statisticsRecordIsUploadedOrKeptUntilTheGatewayTakesIt() throws Exception {
        // The gateway is down: the upload fails and the record is kept.
        gateway.stop(0);
        // A fresh collector gets one entry, which becomes the record's first entry with "start" at
        // index 1.
        SdkUtils.logger = new StatisticCollector();
        SdkUtils.logInfo("pay", "start", "PayTask");

        // The failed upload leaves the JSON record in preferences, and the wait below polls until
        // it appears.
        SdkUtils.flushStatistics(context, "pay-end");

        SdkReset.await(() -> savedRecord() != null);
        JSONObject kept = new JSONObject(savedRecord());
        assertEquals("pay-end", kept.getString("flag"));
        assertEquals("start", kept.getJSONArray("entries").getJSONArray(0).getString(1));
        // Flushing detaches the collector, so a new one must be installed before further logging.
        assertNull(SdkUtils.logger);

        // Restarting clears SDK state again and moves the gateway to a new port; the saved record
        // survives because it sits in shared preferences.
        startGateway();
        // run() uploads the kept record before the new one, then removes the saved key once the
        // gateway has taken both.
        new TaskRunnable(context, "{\"flag\":\"next\"}").run();

        List<String> uploads = received.get("sdk.statistic.upload");
        assertEquals(kept.toString(), uploads.get(0));
        assertEquals("{\"flag\":\"next\"}", uploads.get(1));
        assertNull(savedRecord());
    }

    private String savedRecord() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(SAVED, null);
    }

    @Test
    public void gatewaySettingsAreTakenAndSaved() throws Exception {
        // The gateway answers the config query with a timeout of 10.
        replies.put("sdk.config.query", "{\"timeout\":10}");
        DynamicConfig config = new DynamicConfig(context);

        // run() fetches the settings, puts them on config.settings and saves them under
        // DynamicConfig.PREF_KEY.
        new TaskRunnable(config, context).run();

        assertEquals(10, config.settings.getInt("timeout"));
        String saved = PreferenceManager.getDefaultSharedPreferences(context).getString(DynamicConfig.PREF_KEY, null);
        assertEquals(10, new JSONObject(saved).getInt("timeout"));
    }

    @Test
    public void dataReportResultIsKeptAndAFailureRecorded() throws Exception {
        DataReporter reporter = new DataReporter();
        // Status 1000 with a successful result is taken as it is.
        replies.put("security.data.report", "{\"resultStatus\":1000,\"result\":{\"success\":true,\"resultCode\":\"ok\"}}");

        new TaskRunnable(reporter, new DataReportRequest()).run();

        assertTrue(DataReporter.lastResult.success);
        assertEquals("ok", DataReporter.lastResult.resultCode);
        // The request body is form-encoded and names its operation type.
        assertTrue(received.get("security.data.report").get(0).contains("operationType=security.data.report"));

        // A status other than 1000 becomes a failed result whose code has a fixed prefix followed
        // by the reply's tips.
        replies.put("security.data.report", "{\"resultStatus\":3001,\"tips\":\"busy\"}");
        new TaskRunnable(reporter, new DataReportRequest()).run();

        assertFalse(DataReporter.lastResult.success);
        assertTrue(DataReporter.lastResult.resultCode.startsWith("static data rpc upload error, "));
        assertTrue(DataReporter.lastResult.resultCode.contains("busy"));
    }

    @Test
    public void configRecordIsInsertedThenUpdated() throws Exception {
        StatManager manager = StatManager.getInstance(context);
        ConfigRecord record = new ConfigRecord();
        // Both runs use type 3 with versions 1 then 2; a single row afterwards shows the second
        // run updated rather than inserted.
        record.type = 3;
        record.version = 1;
        record.content = new JSONObject().put("rs", 1);
        new TaskRunnable(manager, record).run();
        record.version = 2;
        record.content = new JSONObject().put("rs", 2);

        new TaskRunnable(manager, record).run();

        try (Cursor rows = manager.dbHelper.getReadableDatabase().query("config", null, null, null, null, null, null)) {
            assertEquals(1, rows.getCount());
            rows.moveToFirst();
            assertEquals(3, rows.getInt(rows.getColumnIndexOrThrow("type")));
            assertEquals("{\"rs\":2}", rows.getString(rows.getColumnIndexOrThrow("content")));
            assertEquals(2, rows.getInt(rows.getColumnIndexOrThrow("version")));
            // md5sum holds the MD5 of the content string, and run() also writes that value back
            // onto the record.
            assertEquals(SdkUtils.md5("{\"rs\":2}"), rows.getString(rows.getColumnIndexOrThrow("md5sum")));
            assertEquals(record.md5sum, rows.getString(rows.getColumnIndexOrThrow("md5sum")));
        }
    }

    @Test
    public void sdkExceptionReachesTheStatServerAsAnErrorEvent() throws Exception {
        // The stat server is started as a proxy so the error event is sent to it.
        statServer = StatServer.startAsProxy();

        // The exception constructor reports the throwable as an error event; the send is
        // asynchronous, hence the wait.
        new TaskRunnable(context, new IllegalStateException("sdk broke")).run();

        SdkReset.await(() -> !statServer.events.isEmpty());
        JSONObject event = statServer.events.get(0);
        assertEquals(3, event.getInt("et"));
        assertTrue(event.toString().contains("sdk broke"));
    }

    /**
     * Records the posted string and the thread that delivered it; the fields are volatile and the
     * latch lets the test wait, since delivery happens on another thread.
     */
    public static class Listener {
        final CountDownLatch got = new CountDownLatch(1);
        volatile String event;
        volatile Thread thread;

        @Subscribe
        public void onEvent(String event) {
            this.event = event;
            this.thread = Thread.currentThread();
            got.countDown();
        }
    }

    @Test
    public void queuedEventIsPostedOnTheBusFromAnotherThread() throws Exception {
        EventBus bus = new EventBus();
        Listener listener = new Listener();
        bus.register(listener);

        // enqueue hands the event to another thread for posting instead of posting it now.
        new TaskRunnable(bus).enqueue("saved");

        assertTrue(listener.got.await(5, TimeUnit.SECONDS));
        assertEquals("saved", listener.event);
        // Delivery on a thread other than the test thread proves the post was not made inline.
        assertFalse(Thread.currentThread() == listener.thread);
    }

    @Test
    public void authScriptRunsInThePage() {
        // setup() takes the activity through its start-up lifecycle so its webView exists before
        // the task runs.
        AuthActivity page = Robolectric.buildActivity(AuthActivity.class).setup().get();

        new TaskRunnable(page, "window.done()").run();

        // The script is loaded in the page's web view as a javascript: URL.
        assertEquals("javascript:window.done()", shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void clickedViewIsEnabledAgain() {
        View root = new View(context);
        View button = new View(context);
        button.setEnabled(false);

        // Of the two views, the second is the one expected to be re-enabled.
        new TaskRunnable(root, button).run();

        assertTrue(button.isEnabled());
    }

    /**
     * Reads the stream to its end in 4 KB chunks and decodes it as UTF-8; used for each request
     * body the gateway records.
     */
    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
