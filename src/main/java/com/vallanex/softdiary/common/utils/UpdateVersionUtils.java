/*
 * Runs the in-app update flow: it asks the update service whether a newer version exists, shows an
 * optional or forced update prompt, downloads the APK and hands it to the system installer.
 * UpdateQueryCallback parses the server reply into the static sdupdate and mContext fields, and
 * every later step reads them, so a query must succeed before any download, handler message or
 * browser fallback. The confirm listeners check or request storage permission, then start an
 * UpdateRunnable thread. downloadUpdateFile streams the file and reports progress through the
 * static handler, which draws a circular progress dialog or falls back to opening the URL in a
 * browser. update() runs a second path through UpdateAppManager with its own HTTP and download
 * adapters.
 */
package com.vallanex.softdiary.common.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.kongzue.dialog.v2.SelectDialog;
import com.vallanex.softdiary.common.model.Result;
import com.vallanex.softdiary.common.model.SdUpdate;
import com.vallanex.softdiary.common.videoeditor.common.FileCommon;
import com.vallanex.softdiary.view.dialog.CirclePressDialog;
import com.vector.update_app.HttpManager;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;

import downloadcallback.FileDownloadCallback;
import downloader.DownloadCallbackAdapter;
import downloader.DownloadClient;
import callback.RequestCallback;
import permission.PermissionCallback;
import permission.PermissionManager;
import permission.PermissionRequest;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UpdateVersionUtils {

    /**
     * Set from the context of the last successful query; the handler, dialogs and toasts use it,
     * so it must be non-null before any of them run.
     */
    public static Context mContext;
    /**
     * Created on the first progress message and reused until progress reaches 99.
     */
    public static CirclePressDialog circlePressDialog;
    public static final int DOWNLOAD_TO_LLQ = 1;
    public static final int UPDATE_PROGRESS = 2;

    /**
     * One fixed target file, so each download overwrites the previous APK at this path.
     */
    public static String apkFilePath = FileCommon.APK_DOWNLOAD_FOLDER + "softdiary.apk";

    /**
     * Progress dialog state: 1 means the dialog has not been created yet; any other value means it
     * is showing and only needs its progress set.
     */
    private static int temp = 1;
    /**
     * Filled by UpdateQueryCallback; the handler, llqUpdate and every downloadAndInstall read its
     * update URL and message.
     */
    public static SdUpdate sdupdate;

    /**
     * Blocking download of urlString into filename, so it must run off the main thread. It returns
     * true only when a positive Content-Length was reported and exactly that many bytes were
     * written. Failures other than a permission error send DOWNLOAD_TO_LLQ, which makes the
     * handler open the URL in a browser.
     */
    static boolean downloadUpdateFile(String urlString, String filename, Context context) {
        try {
            File file = new File(FileCommon.APK_DOWNLOAD_FOLDER);
            if (!file.exists()) {
                file.mkdirs();
            }
            File fileTemp = new File(filename);
            // Creates the empty target file up front so a storage-permission failure throws here
            // and reaches the "permission" check in the outer catch.
            fileTemp.createNewFile();
            InputStream is = null;
            FileOutputStream os = null;
            HttpURLConnection httpUrl = null;
            final int BUFF_SIZE = 4096;
            int oldProgress = 0;
            long totalReadBytes = 0;
            long totalBytes = 0;
            // 进度消息发送失败时已转为浏览器下载
            boolean sendFailed = false;
            try {
                // 创建字节流
                URL url = new URL(urlString);
                httpUrl = (HttpURLConnection) url.openConnection();
                httpUrl.setRequestProperty("User-Agent", "PacificHttpClient");
                httpUrl.setConnectTimeout(20000);
                httpUrl.setReadTimeout(120000);
                // getContentLength returns -1 when the server sends no length, and isDownSuc is
                // then false even after a full read.
                totalBytes = httpUrl.getContentLength();
                // Only a 404 is treated as failure here; the thrown exception goes to the outer
                // catch, which switches to browser download.
                if (httpUrl.getResponseCode() != 404) {
                    is = httpUrl.getInputStream();
                } else {
                    throw new Exception("fail!");
                }
                os = new FileOutputStream(fileTemp, false);
                // 字节数组
                byte[] buff = new byte[BUFF_SIZE];
                // 读取到的数据长度
                int readLen = 0;
                while ((readLen = is.read(buff)) > 0) {
                    os.write(buff, 0, readLen);
                    totalReadBytes += readLen;
                    // Progress rises by at most one point per chunk of up to 4096 bytes, and only
                    // while the real percentage minus one exceeds it. The first chunk sends 1. For
                    // example, with 1,000,000 total bytes and 30,000 read, the percentage is 3,
                    // and 3 - 1 > 1 moves the progress to 2. The highest value it can reach is 99,
                    // which the handler uses as the signal to close the dialog.
                    if (oldProgress == 0 || (int) (100L * totalReadBytes / totalBytes) - 1 > oldProgress) {
                        oldProgress++;
                        try {
                            Message msg = new Message();
                            msg.what = UPDATE_PROGRESS;
                            msg.obj = oldProgress;
                            // Hands progress to the handler's thread so the dialog is never
                            // touched from this download thread.
                            handler.sendMessage(msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(DOWNLOAD_TO_LLQ);
                            sendFailed = true;
                            break;
                        }
                    }

                }
                // Evaluated after the loop ends, so a loop that stopped on sendFailed counts as
                // incomplete and its file is deleted.
                boolean isDownSuc = ((totalBytes > 0) && (totalBytes == totalReadBytes));

                if (httpUrl != null) {
                    httpUrl.disconnect();
                }

                if (is != null) {
                    is.close();
                }

                if (os != null) {
                    os.close();
                }


                // Removes a partial file so a truncated APK is never left at the install path.
                if (!isDownSuc) {
                    new File(filename).delete();
                }
                // The browser fallback was already queued in the loop, so no install must follow.
                if (sendFailed) {
                    return false;
                }
                // Records the current version name under "install" only when the download was not
                // interrupted, whether or not it completed.
                SPUtils.setNotInstall("install", SPUtils.getAppVersionName());

                return isDownSuc;
            } finally {
                // Runs on every exit, including exceptions from the read loop; it repeats the size
                // check so a partial file is deleted even when the code above was skipped.
                if (httpUrl != null) {
                    httpUrl.disconnect();
                }

                if (is != null) {
                    is.close();
                }

                if (os != null) {
                    os.close();
                }

                if (!((totalBytes > 0) && (totalBytes == totalReadBytes))) {
                    new File(filename).delete();
                }
            }

        } catch (Exception e) {
            // A message containing "permission" means storage access was refused, so the user is
            // told to grant it instead of being sent to the browser.
            if (StringUtils.contains(e.getMessage(), "permission")) {
                Toast.makeText(context, "权限不足，无法下载，请在系统设置中打开存储权限", Toast.LENGTH_LONG).show();
            } else {
                handler.sendEmptyMessage(DOWNLOAD_TO_LLQ);
            }
        }
        return false;
    }

    /**
     * 安装
     */
    public static void installApk(Context context, String path) {
        // canRequestPackageInstalls is called only on API 26 and above, where the method exists;
        // its result is not used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PackageManager pm = context.getPackageManager();
            pm.canRequestPackageInstalls();
        }
        try {
            File apkfile = new File(path);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The authority must match the FileProvider declared for this package, or
            // getUriForFile throws and the catch below shows the manual-install toast.
            intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apkfile), "application/vnd.android.package-archive");
            // FLAG_ACTIVITY_NEW_TASK allows a non-Activity context to start the installer, and the
            // read grant lets the installer open the content URI.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
            Result result = new Result();
            result.setCode(300);
            // Code 300 is posted on EventBus right after the installer activity is started.
            EventBus.getDefault().post(result);
        } catch (Exception e) {
            // Posted through the handler because installApk is called from the download thread,
            // and the toast must be shown on the handler's thread.
            handler.post(() -> ToastUtil.longToast(context, "文件安装失败，需要您手动安装，文件保存位置：" + apkFilePath));
        }
    }

    /**
     * Receives messages from the download thread. DOWNLOAD_TO_LLQ opens the update URL in a
     * browser; UPDATE_PROGRESS creates the progress dialog on the first message, then updates it
     * and closes it at 99. Both cases need sdupdate and mContext to have been set by a query.
     */
    @SuppressLint("HandlerLeak")
    public static Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD_TO_LLQ:
                    llqUpdate(sdupdate.getUpdateUrl(), mContext);
                    break;
                case UPDATE_PROGRESS:
                    int oldProgress = (Integer) msg.obj;
                    if (temp == 1) {
                        // First progress message: builds a non-cancelable dialog showing the
                        // update message and seeds its starting value before showing it.
                        circlePressDialog = DialogUtils.getCirclePressDialog(mContext, sdupdate.getMessage());
                        circlePressDialog.setCancelable(false);
                        temp++;
                        CirclePressDialog.setCircleProgress(oldProgress);
                        circlePressDialog.show();
                    } else {
                        circlePressDialog.getCircleProgressView().setProgress(oldProgress);
                        if (oldProgress == 99) {
                            // Resetting temp to 1 lets a later download create a new dialog.
                            temp = 1;
                            circlePressDialog.dismiss();
                        }
                    }
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Starts the UpdateAppManager flow, which uses the adapter below for both the version query
     * and the APK download. The params set on the builder are not the ones sent: asyncPost builds
     * its own xUtils request with the same two fields.
     */
    public static void update(Activity activity) {
        Map<String, String> params = new HashMap<>();
        params.put("coerceVersion", SPUtils.getAppVersionName());
        params.put("channel", SPUtils.getChannel());
        new UpdateAppManager.Builder()
                //当前Activity
                .setActivity(activity)
                //更新地址
                .setUpdateUrl("http://203.0.113.10:8080/qing-1.0/sdupdate/query")
                //post请求
                .setParams(params)
                .setPost(true)
                .setHttpManager(new HttpManager() {
                    @Override
                    public void asyncGet(String url, Map<String, String> map, Callback callback) {
                    }

                    @Override
                    public void asyncPost(String url, Map<String, String> params, Callback callback) {
                        // The current version name is both sent to the server and used to decide
                        // whether an update exists and whether it is forced.
                        String versionCode = SPUtils.getAppVersionName();
                        RequestParams params1 = NetWorkHelper.getInstance().getXParams("http://203.0.113.10:8080/qing-1.0/sdupdate/query");
                        params1.addBodyParameter("coerceVersion", versionCode);
                        params1.addBodyParameter("channel", SPUtils.getChannel());
                        org.xutils.HttpManager httpClient = x.http();
                        RequestCallback<String> callback1 = new RequestCallback<String>() {
                            @Override
                            public void onSuccess(String strResult) {
                                // The reply is decoded twice: Gson reads the Result envelope, then
                                // fastjson parses its data string into SdUpdate. The parsed object
                                // stays local, and the static sdupdate field is not assigned here.
                                SdUpdate sdupdate = JSON.parseObject(DataParseTools.gson.fromJson(strResult, Result.class).getData(), new TypeReference<SdUpdate>() {
                                });
                                UpdateAppBean updateAppBean = new UpdateAppBean();
                                // setUpdate("Yes") is called only when the server version is newer
                                // than the installed one.
                                if (SPUtils.compareVersion(sdupdate.getCoerceVersion(), versionCode) > 0) {
                                    updateAppBean.setUpdate("Yes");
                                }
                                updateAppBean.setNewVersion(sdupdate.getCoerceVersion());
                                updateAppBean.setApkFileUrl(sdupdate.getUpdateUrl());
                                updateAppBean.setUpdateLog(sdupdate.getMessage());
                                updateAppBean.setUpdateDefDialogTitle("新版本");
                                // The size shown in the dialog is a fixed text and is not read
                                // from the server reply.
                                updateAppBean.setTargetSize("16.8MB");
                                String remark = sdupdate.getRemark();
                                // remark holds a comma-separated list of version names; forced
                                // mode applies only on an exact match with the installed version.
                                // For example, remark "1.2.0,1.3.0" forces version 1.3.0 but not
                                // 1.3.
                                if (StringUtils.isNotEmpty(remark) && Arrays.asList(remark.split(",")).contains(versionCode)) {
                                    updateAppBean.setConstraint(true);  //是否强制更新
                                }
                                // UpdateAppManager takes the bean back as a JSON string,
                                // serialized with the same Gson instance.
                                callback.onResponse(DataParseTools.gson.toJson(updateAppBean));
                            }

                            @Override
                            public void onFinished() {

                            }

                            @Override
                            public void onCancelled(org.xutils.common.Callback.CancelledException e) {
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                // Only the exception message is passed on, which may be null.
                                callback.onError(ex.getMessage());
                            }
                        };
                        httpClient.post(params1, callback1);
                    }

                    @Override
                    public void download(String url, String path, String fileName, FileCallback callback2) {
                        LinkedHashMap<String, String> queryParams = new LinkedHashMap<>();
                        if (url != null && !queryParams.isEmpty()) {
                            Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
                            for (String key : queryParams.keySet()) {
                                uriBuilder.appendQueryParameter(key, queryParams.get(key));
                            }
                            url = uriBuilder.build().toString();
                        }
                        Request.Builder requestBuilder = new Request.Builder();
                        // A null URL is rejected before any request is built, which ends the
                        // download with an IllegalArgumentException.
                        if (url == null) {
                            Object[] formatArgs = new Object[0];
                            throw new IllegalArgumentException(String.format("url can not be null.", formatArgs));
                        }
                        requestBuilder.url(url).tag(null);
                        new Headers.Builder();
                        FileDownloadCallback fileCallback = new FileDownloadCallback(path, fileName) {
                            @Override
                            public void inProgress(float progress, long total, int id) {
                                callback2.onProgress(progress, total);
                            }

                            @Override
                            public void onBefore(Request request, int id) {
                                super.onBefore(request, id);
                                callback2.onBefore();
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e, int id) {
                                // validateError turns either the exception or the HTTP status into
                                // the text shown by the update dialog.
                                callback2.onError(validateError(e, response));
                            }

                            @Override
                            public void onResponse(File file, int id) {
                                callback2.onResponse(file);
                            }
                        };
                        Request request = requestBuilder.get().build();
                        long readTimeOut = 0L;
                        long writeTimeOut = 0L;
                        long connTimeOut = 0L;
                        Call call;
                        // With all three timeouts at zero, the shared client is used as is. A
                        // positive value would clone it, with 10000 ms for any timeout left at
                        // zero.
                        if (readTimeOut <= 0L && writeTimeOut <= 0L && connTimeOut <= 0L) {
                            call = DownloadClient.getInstance().okHttpClient.newCall(request);
                        } else {
                            readTimeOut = readTimeOut > 0L ? readTimeOut : 10000L;
                            writeTimeOut = writeTimeOut > 0L ? writeTimeOut : 10000L;
                            connTimeOut = connTimeOut > 0L ? connTimeOut : 10000L;
                            OkHttpClient.Builder clientBuilder = DownloadClient.getInstance().okHttpClient.newBuilder();
                            TimeUnit unit = TimeUnit.MILLISECONDS;
                            call = clientBuilder.readTimeout(readTimeOut, unit).writeTimeout(writeTimeOut, unit)
                                    .connectTimeout(connTimeOut, unit).build().newCall(request);
                        }
                        // Called by hand before enqueue so callback2.onBefore fires before any
                        // progress or result from the adapter.
                        fileCallback.onBefore(request, 0);
                        DownloadClient downloadClient = DownloadClient.getInstance();
                        call.enqueue(new DownloadCallbackAdapter(downloadClient, fileCallback, 0));
                    }
                })
                .build()
                .update();
    }

    /**
     * Starts the custom-dialog update check. The reply is handled by UpdateQueryCallback, which
     * also fills mContext and sdupdate for the download path.
     */
    public static void isUpdateVersion(Context context) {
        String versionCode = SPUtils.getAppVersionName();
        RequestParams params = NetWorkHelper.getInstance().getXParams("http://203.0.113.10:8080/qing-1.0/sdupdate/query");
        params.addBodyParameter("coerceVersion", versionCode);
        params.addBodyParameter("channel", SPUtils.getChannel());
        org.xutils.HttpManager httpClient = x.http();
        UpdateQueryCallback callback = new UpdateQueryCallback(context);
        httpClient.post(params, callback);
    }

    /**
     * Browser fallback: shows a non-cancelable loading dialog with the update message, then opens
     * updateUrl through ACTION_VIEW. It reads sdupdate, so it must run after a successful query.
     */
    public static void llqUpdate(String updateUrl, Context mContext) {
        Dialog loadingDialog = DialogUtils.getLoadDigLo(mContext, sdupdate.getMessage());
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(updateUrl);
        intent.setData(content_url);
        mContext.startActivity(intent);
    }

    /**
     * 显示授权对话框
     */
    public static void showReqPerussionDiaog(Context context, PermissionCallback callback, String... permissions) {
        // The requested permissions are passed straight from the varargs; the result goes to the
        // callback's onGranted or onDenied.
        PermissionManager manager = PermissionManager.with(context);
        PermissionRequest.Builder builder = new PermissionRequest.Builder();
        builder.permissions = permissions;
        manager.request(builder.build(), callback);
    }

    /**
     * Reads the cached "data" preference as a JSON array of SdUpdate and returns the first entry's
     * URL. It returns null when nothing is stored, and also when parsing or reading the first
     * element throws, for example on an empty array.
     */
    public static String getUpdatePath() {
        String result = SPUtils.getData("data");
        if (result != null) {
            try {
                Type sdUpdateType = new TypeToken<List<SdUpdate>>() {
                }.getType();
                List<SdUpdate> list = null;

                list = DataParseTools.gson.fromJson(result, sdUpdateType);
                String updateUrl = list.get(0).getUpdateUrl();
                return updateUrl;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * 下载失败时给更新对话框的提示
     */
    static String validateError(Exception e, Response response) {
        // A non-null exception message wins; otherwise the HTTP status is used, such as "HTTP
        // 500".
        if (e != null) {
            return e.getMessage();
        }
        return "HTTP " + response.code();
    }

    /**
     * Handles the reply to isUpdateVersion: it stores the parsed update in the static fields and
     * chooses between an optional prompt and a forced prompt.
     */
    static class UpdateQueryCallback implements RequestCallback<String> {
        public final Context context;

        public UpdateQueryCallback(Context context) {
            this.context = context;
        }

        @Override
        public void onSuccess(String strResult) {
            try {
                Result result = DataParseTools.gson.fromJson(strResult, Result.class);
                // Nothing happens unless the server reports success and sends a non-empty data
                // string; older or equal versions also return silently further down.
                if (result.isSuccess() && StringUtils.isNotEmpty(result.getData())) {
                    // mContext is set before parsing, so later handler messages and dialogs use
                    // this caller's context.
                    UpdateVersionUtils.mContext = context;
                    String data = result.getData();
                    if (StringUtils.isBlank(data)) {
                        return;
                    }
                    if (data == null) {
                        return;
                    }
                    UpdateVersionUtils.sdupdate = JSON.parseObject(data, new TypeReference<SdUpdate>() {
                    });
                    String updateNote = UpdateVersionUtils.sdupdate.getMessage();
                    // The server marks line breaks as the literal text "/n", which is turned into
                    // real newlines for the dialog.
                    updateNote = updateNote.replaceAll("/n", "\n");
                    String coerceVersion = UpdateVersionUtils.sdupdate.getCoerceVersion();
                    String version = SPUtils.getAppVersionName();
                    String forcedVersions = null;

                    if (StringUtils.isNotEmpty(UpdateVersionUtils.sdupdate.getRemark()))
                        forcedVersions = UpdateVersionUtils.sdupdate.getRemark();
                    if (SPUtils.compareVersion(coerceVersion, version) > 0) {
                        // Unlike the split in update(), this is a plain substring test on the
                        // whole remark. For example, version "1.2" matches a remark of "1.2.0" and
                        // takes the forced branch.
                        if (StringUtils.isBlank(forcedVersions) || !forcedVersions.contains(String.valueOf(version))) {

                            // Optional prompt: "确定" starts the permission check and download
                            // through UpdateConfirmListener, and "忽略" closes the dialog without
                            // any action.
                            SelectDialog.show(UpdateVersionUtils.mContext, "更新提示", updateNote, "确定", new UpdateConfirmListener(this), "忽略",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    });
                        } else {
                            if (forcedVersions.contains(String.valueOf(version))) {
                                // The buttons get null listeners here; ForcedUpdateShowListener
                                // replaces them once the dialog is shown, so a click does not
                                // close the dialog by itself.
                                AlertDialog dialog = new AlertDialog.Builder(context)
                                        .setTitle("更新提示")
                                        .setMessage(updateNote)
                                        .setPositiveButton("确定",null)
                                        .setNegativeButton("忽略",null)
                                        .create();
                                dialog.setOnShowListener(new ForcedUpdateShowListener(this, dialog));
                                // Non-cancelable, so back and outside touches cannot skip a forced
                                // update.
                                dialog.setCancelable(false);
                                dialog.show();
                            }
                        }

                    }
                }
            } catch (Exception e) {
                // Any parsing or dialog error is only logged, and no prompt is shown.
                LogcatHelper.getInstance().log(e);
            }


        }

        @Override
        public void onFinished() {

        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {

        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            LogcatHelper.getInstance().log(ex);
        }
    }

    /**
     * Confirm action of the optional prompt. With storage permission already granted on API 23 and
     * above it starts the download thread at once; otherwise it asks for the permission first.
     */
    static class UpdateConfirmListener implements DialogInterface.OnClickListener {
        public final UpdateQueryCallback callback;

        public UpdateConfirmListener(UpdateQueryCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // checkSelfPermission exists only from API 23. Below that, the request always goes
            // through PermissionManager.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int storagePermission = callback.context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (storagePermission != PackageManager.PERMISSION_GRANTED) {
                    UpdateVersionUtils.showReqPerussionDiaog(UpdateVersionUtils.mContext,
                            new ConfirmPermissionCallback(this), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                } else {
                    FileCommon.createFolder();
                    // Runs on a new thread because downloadUpdateFile blocks on network I/O; 0 is
                    // the mode value for this path.
                    UpdateRunnable updateRunnable = new UpdateRunnable(callback.context, 0);
                    Thread updateThread = new Thread(updateRunnable);
                    updateThread.start();
                }
            } else {
                UpdateVersionUtils.showReqPerussionDiaog(UpdateVersionUtils.mContext,
                        new LegacyConfirmPermissionCallback(this), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }

        /**
         * Installs only after downloadUpdateFile returns true, so a partial or browser-redirected
         * download never reaches the installer. It blocks, so it must not run on the main thread.
         */
        private static void downloadAndInstall(Context context) {
            if (UpdateVersionUtils.downloadUpdateFile(UpdateVersionUtils.sdupdate.getUpdateUrl(), UpdateVersionUtils.apkFilePath,
                    context)) {

                UpdateVersionUtils.installApk(context, UpdateVersionUtils.apkFilePath);
            }
        }

        public static void runDownloadAndInstall(Context context) {
            downloadAndInstall(context);
        }
    }

    /**
     * Permission result for the optional prompt on API 23 and above. When granted, it creates the
     * download folder and starts the download thread with mode value 1.
     */
    static class ConfirmPermissionCallback implements PermissionCallback {
        public final UpdateConfirmListener listener;

        public ConfirmPermissionCallback(UpdateConfirmListener listener) {
            this.listener = listener;
        }

        @Override
        public void onDenied(List<String> list) {
            // On denial the update is dropped; the user must confirm the prompt again to retry.
            ToastUtil.showToast(UpdateVersionUtils.mContext, "请您赋予APP读取权限");
        }

        @Override
        public void onGranted() {
            FileCommon.createFolder();
            UpdateRunnable updateRunnable = new UpdateRunnable(listener.callback.context, 1);
            new Thread(updateRunnable).start();
        }

        /**
         * Same contract as in UpdateConfirmListener: install only after a complete download, and
         * never on the main thread.
         */
        private static void downloadAndInstall(Context context) {
            if (UpdateVersionUtils.downloadUpdateFile(UpdateVersionUtils.sdupdate.getUpdateUrl(),
                    UpdateVersionUtils.apkFilePath, context)) {

                UpdateVersionUtils.installApk(context, UpdateVersionUtils.apkFilePath);
            }
        }

        public static void runDownloadAndInstall(Context context) {
            downloadAndInstall(context);
        }
    }

    /**
     * Permission result for the optional prompt below API 23; it starts the download thread with
     * mode value 2.
     */
    static class LegacyConfirmPermissionCallback implements PermissionCallback {
        public final UpdateConfirmListener listener;

        public LegacyConfirmPermissionCallback(UpdateConfirmListener listener) {
            this.listener = listener;
        }

        @Override
        public void onDenied(List<String> list) {
            ToastUtil.showToast(UpdateVersionUtils.mContext, "请您赋予APP读取权限");
        }

        @Override
        public void onGranted() {
            FileCommon.createFolder();
            UpdateRunnable updateRunnable = new UpdateRunnable(listener.callback.context, 2);
            new Thread(updateRunnable).start();
        }

        /**
         * Same contract as in UpdateConfirmListener: install only after a complete download, and
         * never on the main thread.
         */
        private static void downloadAndInstall(Context context) {
            if (UpdateVersionUtils.downloadUpdateFile(UpdateVersionUtils.sdupdate.getUpdateUrl(),
                    UpdateVersionUtils.apkFilePath, context)) {

                UpdateVersionUtils.installApk(context, UpdateVersionUtils.apkFilePath);
            }
        }

        public static void runDownloadAndInstall(Context context) {
            downloadAndInstall(context);
        }
    }

    /**
     * Runs once the forced dialog is visible, the earliest point where getButton returns real
     * buttons. It installs click handlers that decide for themselves whether the dialog closes.
     */
    static class ForcedUpdateShowListener implements DialogInterface.OnShowListener {
        public final UpdateQueryCallback callback;
        public final AlertDialog dialog;

        public ForcedUpdateShowListener(UpdateQueryCallback callback, AlertDialog dialog) {
            this.callback = callback;
            this.dialog = dialog;
        }

        @Override
        public void onShow(DialogInterface dialogInterface) {
            final Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            final Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            positiveButton.setOnClickListener(new ForcedUpdateConfirmListener(this));
            negativeButton.setOnClickListener(new ForcedUpdateIgnoreListener(this));
        }
    }

    /**
     * Confirm action of the forced prompt. The dialog is closed either before the permission
     * request or after the download thread starts, never with no action taken.
     */
    static class ForcedUpdateConfirmListener implements View.OnClickListener {
        public final ForcedUpdateShowListener showListener;

        public ForcedUpdateConfirmListener(ForcedUpdateShowListener showListener) {
            this.showListener = showListener;
        }

        @Override
        public void onClick(View view) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int storagePermission = showListener.callback.context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (storagePermission != PackageManager.PERMISSION_GRANTED) {
                    // Closed before requesting permission so the system permission dialog is not
                    // shown behind it.
                    showListener.dialog.dismiss();
                    UpdateVersionUtils.showReqPerussionDiaog(UpdateVersionUtils.mContext, new ForcedConfirmPermissionCallback(this), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                } else {
                    FileCommon.createFolder();
                    // 3 is the mode value for the forced path with permission already granted.
                    UpdateRunnable updateRunnable = new UpdateRunnable(showListener.callback.context, 3);
                    Thread updateThread = new Thread(updateRunnable);
                    updateThread.start();
                    showListener.dialog.dismiss();
                }
            } else {
                showListener.dialog.dismiss();
                UpdateVersionUtils.showReqPerussionDiaog(UpdateVersionUtils.mContext, new LegacyForcedConfirmPermissionCallback(this), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }

        /**
         * Same contract as the other downloadAndInstall methods: blocking, and it installs only a
         * complete file.
         */
        private static void downloadAndInstall(Context context) {
            if (UpdateVersionUtils.downloadUpdateFile(UpdateVersionUtils.sdupdate.getUpdateUrl(), UpdateVersionUtils.apkFilePath, context)) {
                UpdateVersionUtils.installApk(context, UpdateVersionUtils.apkFilePath);
            }
        }

        public static void runDownloadAndInstall(Context context) {
            downloadAndInstall(context);
        }
    }

    /**
     * Permission result for the forced prompt on API 23 and above. When granted, it starts the
     * download thread with mode value 4. On denial the forced dialog stays closed, because it was
     * dismissed before the request.
     */
    static class ForcedConfirmPermissionCallback implements PermissionCallback {
        public final ForcedUpdateConfirmListener clickListener;

        public ForcedConfirmPermissionCallback(ForcedUpdateConfirmListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public void onDenied(List<String> permissions) {
            ToastUtil.showToast(UpdateVersionUtils.mContext, "请您赋予APP读取权限");
        }

        @Override
        public void onGranted() {
            FileCommon.createFolder();

            UpdateRunnable updateRunnable = new UpdateRunnable(clickListener.showListener.callback.context, 4);
            Thread updateThread = new Thread(updateRunnable);
            updateThread.start();
            // The dialog was already dismissed before the request; this covers a grant that
            // arrives without that step.
            clickListener.showListener.dialog.dismiss();
        }

        /**
         * Same contract as the other downloadAndInstall methods: blocking, and it installs only a
         * complete file.
         */
        private static void downloadAndInstall(Context context) {
            if (UpdateVersionUtils.downloadUpdateFile(UpdateVersionUtils.sdupdate.getUpdateUrl(), UpdateVersionUtils.apkFilePath, context)) {
                UpdateVersionUtils.installApk(context, UpdateVersionUtils.apkFilePath);
            }
        }

        public static void runDownloadAndInstall(Context context) {
            downloadAndInstall(context);
        }
    }

    /**
     * Permission result for the forced prompt below API 23; it starts the download thread with
     * mode value 5.
     */
    static class LegacyForcedConfirmPermissionCallback implements PermissionCallback {
        public final ForcedUpdateConfirmListener clickListener;

        public LegacyForcedConfirmPermissionCallback(ForcedUpdateConfirmListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public void onDenied(List<String> permissions) {
            ToastUtil.showToast(UpdateVersionUtils.mContext, "请您赋予APP读取权限");
        }

        @Override
        public void onGranted() {
            FileCommon.createFolder();
            UpdateRunnable updateRunnable = new UpdateRunnable(clickListener.showListener.callback.context, 5);
            Thread updateThread = new Thread(updateRunnable);
            updateThread.start();
            clickListener.showListener.dialog.dismiss();
        }

        /**
         * Same contract as the other downloadAndInstall methods: blocking, and it installs only a
         * complete file.
         */
        private static void downloadAndInstall(Context context) {
            if (UpdateVersionUtils.downloadUpdateFile(UpdateVersionUtils.sdupdate.getUpdateUrl(), UpdateVersionUtils.apkFilePath, context)) {
                UpdateVersionUtils.installApk(context, UpdateVersionUtils.apkFilePath);
            }
        }

        public static void runDownloadAndInstall(Context context) {
            downloadAndInstall(context);
        }
    }

    /**
     * Ignore action of the forced prompt: it only shows a toast and leaves the dialog open, so the
     * user can only continue by updating.
     */
    static class ForcedUpdateIgnoreListener implements View.OnClickListener {
        public final ForcedUpdateShowListener showListener;

        public ForcedUpdateIgnoreListener(ForcedUpdateShowListener showListener) {
            this.showListener = showListener;
        }

        @Override
        public void onClick(View view) {
            ToastUtil.showToast(showListener.callback.context, "您的版本过低，请您更新APP");
        }
    }
}
