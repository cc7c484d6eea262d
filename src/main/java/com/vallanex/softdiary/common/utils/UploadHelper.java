/*
 * Syncs diaries with the server for logged-in VIP users. Media file paths wait in an SPUtils queue
 * and unsynced diaries wait in the database; upload posts each one and marks it done only on
 * success, so failures are retried on the next run. pull then fetches the user's diaries and
 * inserts those not yet stored locally. Every request is a blocking xUtils post run on a
 * NetWorkHelper task.
 */
package com.vallanex.softdiary.common.utils;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.reflect.TypeToken;
import com.vallanex.softdiary.ApplicationData;
import com.vallanex.softdiary.common.global.APICommon;
import com.vallanex.softdiary.common.model.Result;
import com.vallanex.softdiary.common.model.SdDiaryData;
import com.vallanex.softdiary.db.DBHelper;

import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 日记云同步（仅会员）：未同步的日记（remark1 不为 "1"）连同待上传的媒体文件传到服务器，
 * 服务器上的 id 记在 remark；同步时再把服务器上该用户的日记拉回本地
 */
public class UploadHelper {
    private static final UploadHelper instance = new UploadHelper();

    public static UploadHelper getInstance() {
        return instance;
    }

    /**
     * needUploadData and synDiaryData skip all network work unless both the VIP flag and the saved
     * login status hold.
     */
    private boolean canSync() {
        return SPUtils.isVip() && StorageUtil.readLoginStatus(ApplicationData.appContext);
    }

    /** 后台上传未同步的日记 */
    public void needUploadData() {
        if (!canSync()) {
            return;
        }
        NetWorkHelper.getInstance().executeTask(new Runnable() {
            @Override
            public void run() {
                upload();
            }
        });
    }

    /** 本地还在的媒体文件记入待上传队列 */
    public void isNeedUpload(String mediaPath) {
        // Paths that are null, missing or directories are never queued.
        if (mediaPath != null && new File(mediaPath).isFile()) {
            SPUtils.addNeedOss(mediaPath);
        }
    }

    /** 上传后拉取服务器上的日记，完成后在主线程回调 */
    public void synDiaryData(android.content.Context context, final NetWorkHelper.INetCallBack callBack) {
        NetWorkHelper.getInstance().executeTask(new Runnable() {
            @Override
            public void run() {
                // Stays empty when sync is not allowed, so the callback then receives "".
                String text = "";
                if (canSync()) {
                    upload();
                    text = pull();
                }
                final String response = text;
                // The callback runs on the main thread; any exception it throws is logged instead
                // of reaching the looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            callBack.onResponse(response);
                        } catch (Exception e) {
                            LogcatHelper.getInstance().log(e);
                        }
                    }
                });
            }
        });
    }

    /**
     * Synchronized so a background upload and a sync cannot send the same queue or the same
     * diaries at the same time.
     */
    private synchronized void upload() {
        String uid = String.valueOf(StorageUtil.readUserId(ApplicationData.appContext));
        for (String path : SPUtils.getNeedOss()) {
            RequestParams params = NetWorkHelper.getInstance().getXParams(APICommon.BASE_URL + "diarydata/uploadfile");
            params.setMultipart(true);
            params.addBodyParameter("uid", uid);
            params.addBodyParameter("file", new File(path));
            // A path leaves the queue only after a success result; a failed file stays queued for
            // the next run.
            if (post(params) != null) {
                SPUtils.removeNeedOss(path);
            }
        }
        for (SdDiaryData data : DBHelper.getInstance().getAllFailedDiaryData()) {
            RequestParams params = NetWorkHelper.getInstance().getXParams(APICommon.BASE_URL + "diarydata/upload");
            params.addBodyParameter("uid", uid);
            params.addBodyParameter("remark", data.getRemark() == null ? "" : data.getRemark());
            // Each diary is posted field by field. Dates go as epoch milliseconds, and a missing
            // remark or updateTime goes as an empty string.
            params.addBodyParameter("textData", data.getTextData());
            params.addBodyParameter("textType", data.getTextType());
            params.addBodyParameter("timeSite", data.getTimeSite());
            params.addBodyParameter("imgData", data.getImgData());
            params.addBodyParameter("videoData", data.getVideoData());
            params.addBodyParameter("recordData", data.getRecordData());
            params.addBodyParameter("musicData", data.getMusicData());
            params.addBodyParameter("textStyle", data.getTextStyle());
            params.addBodyParameter("state", String.valueOf(data.getState()));
            params.addBodyParameter("createTime", String.valueOf(data.getCreateTime().getTime()));
            params.addBodyParameter("updateTime", data.getUpdateTime() == null ? "" : String.valueOf(data.getUpdateTime().getTime()));
            Result result = post(params);
            if (result != null) {
                data.setRemark(result.getData());
                // Setting remark1 to "1" marks the row as synced. remark now holds the server's
                // data, which pull later matches against.
                data.setRemark1("1");
                DBHelper.getInstance().updateDiaryData(data);
            }
        }
    }

    /** 服务器上本用户的日记存入本地（已有的同一篇不会重复） */
    private String pull() {
        RequestParams params = NetWorkHelper.getInstance().getXParams(APICommon.BASE_URL + "diarydata/pull");
        params.addBodyParameter("uid", String.valueOf(StorageUtil.readUserId(ApplicationData.appContext)));
        Result result = post(params);
        if (result == null) {
            return "";
        }
        List<Map<String, Object>> rows = DataParseTools.gson.fromJson(result.getData(),
                new TypeToken<ArrayList<Map<String, Object>>>() {
                }.getType());
        for (Map<String, Object> row : rows) {
            String remark = String.valueOf(row.get("remark"));
            // A row whose remark already matches a local diary is skipped, which keeps repeated
            // pulls from adding duplicates.
            if (DBHelper.getInstance().getDiaryDataByRemark(Integer.parseInt(remark)) != null) {
                continue;
            }
            // The two times are removed and set by hand from epoch milliseconds, matching how
            // upload sends them, so Gson never has to map those numbers to Date.
            Number createTime = (Number) row.remove("createTime");
            Number updateTime = (Number) row.remove("updateTime");
            SdDiaryData data = DataParseTools.gson.fromJson(DataParseTools.gson.toJson(row), SdDiaryData.class);
            data.setCreateTime(new Date(createTime.longValue()));
            data.setUpdateTime(new Date(updateTime.longValue()));
            DBHelper.getInstance().addDiaryData(data);
        }
        // This server message is what synDiaryData passes to its callback; a failed pull gives "".
        return result.getMessage();
    }

    private Result post(RequestParams params) {
        try {
            // postSync blocks the calling thread; every caller here runs inside a NetWorkHelper
            // task.
            Result result = DataParseTools.gson.fromJson(x.http().postSync(params, String.class), Result.class);
            // Any failure comes back as null: a non-success result, an unparsable body, or a
            // thrown Throwable.
            return result.isSuccess() ? result : null;
        } catch (Throwable e) {
            LogcatHelper.getInstance().log(e);
            return null;
        }
    }

    /**
     * 没有要同步的内容时的回调
     */
    static void respondEmpty(NetWorkHelper.INetCallBack callBack) {
        // Sends "" to the callback and logs any exception it throws, the same response
        // synDiaryData gives when sync is not allowed.
        try {
            callBack.onResponse("");
        } catch (Exception e) {
            LogcatHelper.getInstance().log(e);
        }
    }
}
