/*
 * Runs one of several background jobs, selected by the type each constructor stores. The jobs
 * include uploading statistics with a retry copy kept in preferences, running script in an
 * activity's web view, refreshing a dynamic config, re-enabling a view, uploading a data report,
 * saving a config record to SQLite, sending an SDK error event, or posting a queued event to an
 * EventBus. target and payload are cast differently in each branch, so they must hold the objects
 * that the matching constructor stores. Callers start instances on new threads, as flushStatistics
 * and enqueue do.
 */
package app.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alipay.sdk.auth.AuthActivity;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import config.DynamicConfig;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.security.MessageDigest;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import prefs.PrefsUtil;

import report.DataReporter;

import response.RpcResponse;

import rpc.ConfigQueryRequest;
import rpc.StatisticUploadRequest;

import stat.ConfigRecord;
import stat.EventSender;
import com.tencent.stat.StatConfig;
import stat.StatManager;
import stat.StatReporter;
import stat.event.ErrorEvent;
import stat.event.NetworkDetectorEvent;

public class TaskRunnable implements Runnable {

    /**
     * Meaning depends on type: a Context, view, queue, request, latch or config record, cast in
     * run.
     */
    public final Object target;
    public final Object payload;
    /**
     * Fixed by the constructor; it selects the branch of run.
     */
    public final int type;

    /**
     * Used with the EventBus constructor, whose target is a queue. Each call adds one event and
     * starts a thread that polls one event in the default branch, so adds and polls stay paired.
     */
    public void enqueue(Object event) {
        ((Queue<Object>) target).add(event);
        new Thread(this).start();
    }


    @Override
    public void run() {
        switch (type) {
            case STATISTICS :
                StatisticUploadRequest dataBuffer = new StatisticUploadRequest(1);

                try {
                    //先尝试重新上报之前保存的记录，成功后删除
                    String prev = PrefsUtil.getString((Context)target,
                            "alipay_cashier_statistic_record", null);

                    if (!TextUtils.isEmpty(prev)) {
                        // The saved copy is removed only when the resend returns a non-null
                        // response. Any failure of this retry is swallowed, so the new record
                        // below is still sent.
                        if (dataBuffer.request((Context)target, prev) != null) {
                            PreferenceManager.getDefaultSharedPreferences((Context)target)
                                    .edit().remove("alipay_cashier_statistic_record")
                                    .commit();
                        }
                    }
                } catch (Throwable e) {
                }

                try {
                    if (!TextUtils.isEmpty((String)payload)) {
                        dataBuffer.request((Context)target, (String)payload);
                    }
                }  catch (IOException e) {
                    //上报失败，保存记录以便下次重试
                    PrefsUtil.putString((Context)target,
                            "alipay_cashier_statistic_record", (String)payload);
                }catch (Throwable e) {
                }
                break;
            case AUTH:
                try {
                    ((AuthActivity)target).webView.loadUrl("javascript:"+((String)payload));
                } catch (Exception e) {
                }
                break;

            case CACHE_HITUP:
                try {
                    RpcResponse response = (new ConfigQueryRequest(0))
                            .request((Context)target, "");
                    // The stored config is updated and saved only on a non-null response; errors
                    // leave it unchanged.
                    if (response != null) {
                        DynamicConfig.update((DynamicConfig)payload,
                                response.body);
                        DynamicConfig.save((DynamicConfig)payload);
                    }
                } catch (Throwable e) {
                }
                break;
            case ENABLE:
                ((View)target).setEnabled(true);
                break;
            case SEND_LOG:
                try {
                    // The outcome is published in the static DataReporter.lastResult. On failure,
                    // that result is set to unsuccessful, with the stack trace in resultCode.
                    DataReporter.lastResult = ((DataReporter) payload).rpcService.upload((DataReportRequest) target);
                } catch (Throwable e) {
                    DataReportResult ds = DataReporter.lastResult = new DataReportResult();
                    ds.success = false;
                    StringWriter sw = new StringWriter();
                    e.printStackTrace(new PrintWriter(sw));
                    ds.resultCode = "static data rpc upload error, "+sw.toString();
                }
                break;
            case REMOVE_WX_APP:
                try {
                    ((IWXAPI) payload).getWXAppSupportAPI();
                } catch (Exception e) {
                    Log.w("MicroMsg.SDK.WXApiImplV10", e.getMessage());
                }

                ((CountDownLatch) target).countDown();
                break;

            case UPDATE_CONFIG :
                StatManager statManager = (StatManager)payload;
                ConfigRecord record = (ConfigRecord)target;

                // Locking on the StatManager keeps concurrent config writes from interleaving
                // their read, transaction and write steps.
                synchronized (statManager) {
                    String md5 = "0";
                    Cursor cursor = null;
                    try {
                        String configStr = ((JSONObject) record.content).toString();
                        try {
                            if (configStr != null ){
                                MessageDigest digest = MessageDigest.getInstance("MD5");
                                digest.update(configStr.getBytes());
                                byte[] hash = digest.digest();
                                StringBuffer stringBuffer = new StringBuffer();
                                for (int i = 0; i < hash.length; i++) {
                                    // Masking to 0 to 255 and padding values below 16 with a zero
                                    // gives two hex digits per byte. For example, 0x0a becomes
                                    // "0a", and an MD5 digest gives 32 characters.
                                    int value = hash[i] & 255;
                                    if (value < 16) {
                                        stringBuffer.append("0");
                                    }
                                    stringBuffer.append(Integer.toHexString(value));
                                }
                                md5 = stringBuffer.toString();
                            }
                        } catch (Throwable th) {
                        }

                        ContentValues cv = new ContentValues();
                        cv.put("content", ((JSONObject) record.content).toString());
                        cv.put("md5sum", md5);
                        record.md5sum = md5;
                        cv.put("version", record.version);

                        SQLiteDatabase db = statManager.dbHelper.getReadableDatabase();
                        cursor = db.query("config",
                                null,
                                null, null, null, null, null);

                        boolean found = false;

                        while (cursor.moveToNext()) {
                            // Column 0 of the config table is read as the record type; a match
                            // selects an update instead of an insert.
                            int type = cursor.getInt(0/*typeIndex*/);
                            if (type == record.type) {
                                found = true;
                                break;
                            }
                        }

                        SQLiteDatabase wd = statManager.dbHelper.getWritableDatabase();
                        wd.beginTransaction();

                        boolean success = false;
                        if (found) {
                            success = wd.update(
                                    "config",
                                    cv,
                                    "type=?",
                                    new String[]{
                                            Integer.toString(record.type)
                                    }
                            ) != -1;
                        } else {
                            // type is added only for inserts, because updates find the row through
                            // the "type=?" clause.
                            cv.put("type", record.type);
                            success = wd.insert("config", null, cv) != -1;
                        }

                        if (!success) {
                            StatManager.logger.error("Failed to store cfg:" + configStr);
                        } else {
                            StatManager.logger.info("Sucessed to store cfg:" + configStr);
                        }
                        // The transaction is marked successful whenever no exception is thrown,
                        // even when the write reported failure and only the log above records
                        // that.
                        wd.setTransactionSuccessful();

                    } catch (Throwable t) {
                        StatManager.logger.exception(t);
                    } finally {
                        if (null != cursor)
                            cursor.close();
                        // endTransaction runs in finally, so the transaction started above is
                        // closed on the exception path too; errors while closing are ignored.
                        try {
                            SQLiteDatabase wd = statManager.dbHelper.getWritableDatabase();
                            wd.endTransaction();
                        } catch (Exception e) {
                        }
                    }

                }
                break;
            case SDK_EXCEPTION :
                try {
                    // Error events are built and sent only while StatConfig.sendFlag is set;
                    // failures are logged and not rethrown.
                    if (StatConfig.sendFlag) {
                        ErrorEvent errorEvent = new ErrorEvent((Context)target,
                                StatReporter.getSessionId((Context)target, false, null),
                                99,
                                (Throwable) payload,
                                NetworkDetectorEvent.detectorKey);
                        EventSender sender = new EventSender(errorEvent);
                        sender.send();
                    }
                } catch (Throwable t) {
                    StatReporter.logger.error("reportSdkSelfException error: " + t);
                }
                break;
            default :
                // The ADD_EVENT type has no case of its own and is handled here.
                Object pendingPost = ((Queue<?>) target).poll();
                if (pendingPost == null) {
                    // run() expects the post queued by enqueue(); an empty queue means it ran
                    // without a matching enqueue.
                    throw new IllegalStateException("No pending post available");
                }
                ((EventBus) payload).post(pendingPost);
                break;
        }
    }

    public TaskRunnable(EventBus eventBus) {
        this.type = ADD_EVENT;
        this.payload = eventBus;
        this.target = new ConcurrentLinkedQueue<Object>();
    }

    public TaskRunnable(Context context, String jsonString ) {
        this.type = STATISTICS;
        this.target = context;
        this.payload = jsonString;
    }

    public TaskRunnable(AuthActivity authActivity, String jsonString) {
        this.type = AUTH;
        this.target = authActivity;
        this.payload = jsonString;
    }

    public TaskRunnable(DynamicConfig jsonCacheData, Context context) {
        this.type = CACHE_HITUP;
        this.payload = jsonCacheData;
        this.target = context;
    }

    public TaskRunnable(View root, View clickedView) {
        this.type = ENABLE;
        this.payload = root;
        this.target = clickedView;
    }

    public TaskRunnable(DataReporter rpcCallback, DataReportRequest payload) {
        this.type = SEND_LOG;
        this.payload = rpcCallback;
        this.target = payload;
    }

    public TaskRunnable(StatManager statManager, ConfigRecord updateDeviceConfig) {
        this.type = UPDATE_CONFIG;
        this.payload = statManager;
        this.target = updateDeviceConfig;
    }

    public TaskRunnable(Context context, Throwable throwable) {
        this.type = SDK_EXCEPTION;
        this.target = context;
        this.payload = throwable;
    }

    /**
     * Branch selectors for run; only the values matter, and each constructor uses one of them.
     */
    private static final int ADD_EVENT = 8;
    private static final int ENABLE = 3;
    private static final int AUTH = 1;
    private static final int CACHE_HITUP = 2;
    private static final int SEND_LOG = 4;
    private static final int STATISTICS = 0;
    private static final int UPDATE_CONFIG = 6;
    private static final int SDK_EXCEPTION = 7;
    private static final int REMOVE_WX_APP = 5;
}
