/*
 * Base class for the statistics events. The constructor snapshots the time, session index, app
 * key, channel, app version, user info, a persistent event index and the shared machine id.
 * toJsonString serialises these through fillCommonFields, which ends by calling the subclass's
 * fillEventFields. Process-wide counters and flags live in StatHelper and are read and written
 * under its class lock.
 */
package stat.event;

import app.stat.util.PreferenceStore;
import util.JsonUtil;
import util.StatHelper;

import android.content.Context;

import com.tencent.wxop.stat.event.EventType;

import org.json.JSONException;
import org.json.JSONObject;

import validation.MidValidator;

import model.AccountInfo;

import app.stat.report.SpecifiedReportInfo;
import com.tencent.stat.StatConfig;
import stat.StatManager;

/**
 * 事件基类，所有的事件类型继承自此基类
 */
@SuppressWarnings("unused")
public abstract class Event {

    /**
     * Shared by all events. Each constructor refetches it from StatConfig while it is not a valid
     * MID.
     */
    public static String machineId;

    public Context context;
    public long timestamp;            // 事件发生的时间（秒）

    public int sessionIndex;          // session的索引
    public int eventIndex;            // 事件发生的索引

    public String eventKey = null;    // 发生事件APP-KEY
    public AccountInfo userInfo = null;
    public String customUserId = null;
    public String channel = null;
    public String appVersion = null;  // AppVersion
    public SpecifiedReportInfo appKey = null;

    public Event(Context context, int sessionIndex, SpecifiedReportInfo appKeyInfo) {
        this.context = context;
        // Whole seconds, so events created within the same second carry the same "ts".
        timestamp = System.currentTimeMillis() / 1000;
        this.sessionIndex = sessionIndex;
        this.channel = StatConfig.getChannel();
        this.appVersion = StatHelper.getAppVersion(context);
        String defaultKey;
        // Reads the shared default key under the StatConfig lock. A valid per-event key replaces
        // it below.
        synchronized (StatConfig.class) {
            defaultKey = StatConfig.appKey;
        }
        this.eventKey = defaultKey;

        // A per-event key replaces the default only when StatHelper accepts it as a valid string;
        // otherwise the StatConfig key stays.
        if (appKeyInfo != null) {
            appKey = appKeyInfo;
            if (StatHelper.isValidString(appKey.appKey)) {
                this.eventKey = appKey.appKey;
            }
            if (StatHelper.isValidString(null)) {
                this.channel = null;
            }
            if (StatHelper.isValidString(null)) {
                this.appVersion = null;
            }
        }

        this.customUserId = StatConfig.getCustomUserId(context);
        StatManager statApp = StatManager.getInstance(context);
        this.userInfo = statApp.getUserInfo(context);

        if (this.getEventType() != EventType.NETWORK_DETECTOR) {
            // 事件索引持久化时每1000个预留一段，避免重启后重复
            synchronized (StatHelper.class) {
                // The counter reserves blocks of 1000 in preferences so a restart never reuses an
                // index. On the first use in a process, a stored 5000 is loaded, 6000 is written
                // back, and the event gets 5001. When the counter later sits at 6000, 7000 is
                // stored before it becomes 6001. After a crash at 5400, the next process starts
                // from 6000. Near the int limit the stored value resets to 0.
                if (StatHelper.eventIndex > 0) {
                    if (StatHelper.eventIndex % 1000 == 0) {
                        try {
                            PreferenceStore.putInt(context, "MTA_EVENT_INDEX",
                                    StatHelper.eventIndex < 2147383647 ? StatHelper.eventIndex + 1000 : 0);
                        } catch (Throwable t) {
                            StatHelper.logger.error(t);
                        }
                    }
                } else {
                    StatHelper.eventIndex = PreferenceStore.getInt(context, "MTA_EVENT_INDEX", 0);
                    PreferenceStore.putInt(context, "MTA_EVENT_INDEX", StatHelper.eventIndex + 1000);
                }
                eventIndex = ++StatHelper.eventIndex;
            }
        } else {
            // Network detector events get the negated type code as their index and leave the
            // shared counter untouched.
            eventIndex = -EventType.NETWORK_DETECTOR.code();
        }

        // machineId is fetched while it is not a valid MID. An unusable value falls back to
        // "0".
        if (!MidValidator.isValid(machineId)) {
            machineId = StatConfig.getMid(context);
            if (!StatHelper.isValidString(machineId)) {
                machineId = "0";
            }
        }
    }

    /**
     * The constructor calls this before subclass field initialisers run, so overrides must not
     * rely on subclass fields; the shown ones return constants.
     */
    public abstract EventType getEventType();

    /**
     * Returns "" on any failure, including fillCommonFields returning false.
     */
    public String toJsonString() {
        String sendStr = "";

        try {
            JSONObject jsonObject = new JSONObject();
            if (this.fillCommonFields(jsonObject)) {
                sendStr = jsonObject.toString();
            }
        } catch (Throwable t) {
        }

        return sendStr;
    }

    public boolean fillCommonFields(JSONObject jsonObject) {
        try {
            JsonUtil.putString(jsonObject, "ky", eventKey);
            jsonObject.put("et", this.getEventType().code());

            if (this.userInfo != null) {
                jsonObject.put("ui", this.userInfo.userId);
                JsonUtil.putString(jsonObject, "mc", this.userInfo.machineCode);
                jsonObject.put("ut", this.userInfo.userType);

                // For userType 0, the stored flag (default 1) is read once per process and cleared
                // in storage when it is 1. The in-memory value stays 1, so every such event in
                // that process carries "ia":1, and later processes see 0.
                if (userInfo.userType == 0) {
                    // 首次激活标记只上报一次
                    int firstActivate;
                    synchronized (StatHelper.class) {
                        firstActivate = StatHelper.firstActivate;
                        if (firstActivate == -1) {
                            StatHelper.firstActivate = PreferenceStore.getInt(context, "__MTA_FIRST_ACTIVATE__", 1);
                            if (StatHelper.firstActivate == 1) {
                                PreferenceStore.putInt(context, "__MTA_FIRST_ACTIVATE__", 0);
                            }
                            firstActivate = StatHelper.firstActivate;
                        }
                    }
                    if (firstActivate == 1) {
                        jsonObject.put("ia", 1);
                    }
                }
            }

            JsonUtil.putString(jsonObject, "cui", this.customUserId);
            // Session environment events omit "av" and "ch".
            if (this.getEventType() != EventType.SESSION_ENV) {
                JsonUtil.putString(jsonObject, "av", appVersion);
                JsonUtil.putString(jsonObject, "ch", channel);
            }
            JsonUtil.putString(jsonObject, "mid", machineId);

            jsonObject.put("cch", "wxop");
            jsonObject.put("idx", eventIndex);
            jsonObject.put("si", sessionIndex);
            jsonObject.put("ts", timestamp);

            jsonObject.put("dts", StatHelper.diffTime);
            // Catching Throwable below means any error in the common or subclass fields makes this
            // return false rather than propagate to the caller.
            return this.fillEventFields(jsonObject);
        } catch (Throwable e) {
        }

        return false;
    }
    public abstract boolean fillEventFields(JSONObject jsonObject) throws JSONException;

}
