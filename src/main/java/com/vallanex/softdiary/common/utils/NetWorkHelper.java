/*
 * Builds encrypted common request parameters and posts them through xUtils, turning each JSON
 * reply into a Result (or passing the raw string) and handing it to one of the nested callback
 * interfaces. It also holds a shared OkHttpClient, a thread pool for caller tasks and an OkHttp
 * file download. Callers first get params from getXParams or getXParamsContainsCreateTime, add
 * their own body fields, then pass them to a request method. The request overloads differ in
 * whether they show a LoadDialog, whether they forward only results whose isSuccess() is true, and
 * whether failures show a toast or are only logged. One instance is created eagerly and reached
 * through getInstance().
 */
package com.vallanex.softdiary.common.utils;

import android.content.Context;

import com.vallanex.softdiary.common.model.ReqParams;
import com.vallanex.softdiary.common.model.Result;
import com.vallanex.softdiary.view.dialog.LoadDialog;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

import org.xutils.common.Callback.CancelledException;

/**
 * 需要联网操作
 */
public class NetWorkHelper {

    /**
     * Callbacks may throw. Every onSuccess below calls them inside a catch of Exception, so a
     * throwing callback is logged, and toasted in the Context variants, instead of escaping into
     * xUtils.
     */
    public interface ICallBack {
        void onCallBack(Result result) throws Exception;
    }

    public interface ICall {
        void onCallBack(String s) throws Exception;
    }

    public interface ICallBackByString {
        void onCallBack(Result result) throws Exception;
    }

    /**
     * The flag is decided by PayHelper.handleVipResult from whether the result's data is a
     * non-empty value other than the text null or NULL.
     */
    public interface ICallBackByVIP {
        void onCallBack(boolean isVIP, Result result) throws Exception;
    }

    public interface INetCallBack {
        void onResponse(String response) throws Exception;
    }

    /**
     * Created during class initialization. The constructor also assigns the static okHttpClient,
     * which stays set only because the field declared further down has no initializer of its own
     * to run afterwards.
     */
    private static NetWorkHelper instance = new NetWorkHelper();
    public static NetWorkHelper getInstance(){
        return instance;
    }
    private NetWorkHelper(){
        // This client, with 60-second connect and read timeouts, is the one getOkHttpClient
        // returns; downloadFile builds its own client instead.
        okHttpClient = new OkHttpClient().newBuilder()
                .connectTimeout(60,TimeUnit.SECONDS) //设置连接超时时间
                .readTimeout(60,TimeUnit.SECONDS) //设置读取超时时间
                .build();


        /**
         * 线程池
         * 1.基本参数，就是ThreadPoolExecutor的常见参数，核心线程数和最大线程数以及堵塞队列;
         * 2.其实重点是实现了一个SynchronousQueue的堵塞队列，主要特点是不会保存提交的任务，而是直接新建一个线程来执行新来的任务;
         */
        superThreadPool = new ThreadPoolExecutor(
                4,
                Integer.MAX_VALUE,
                3,
                TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>());
    }

    private static OkHttpClient okHttpClient;
    /**
     * Up to 4 threads are kept. Any extra thread created for a burst of tasks ends after 3 seconds
     * idle, so the number of concurrent tasks is bounded only by how many threads the system can
     * create.
     */
    private ThreadPoolExecutor superThreadPool;

    /**
     * 从线程池中拿出一个线程，执行线程任务
     *
     * @param runnable 网络请求任务
     */
    public void executeTask(Runnable runnable) {
        // Returns at once; the runnable runs on an idle pool thread or a newly created one, so it
        // runs off the UI thread.
        superThreadPool.execute(runnable);
    }

    /**
     * 返回一个OkHTTPClient
     *
     * @return okHttpClient
     */
    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * Asynchronous: returns before the download starts, reports nothing to the caller and only
     * prints errors. The file lands in savePath under the last path segment of the URL.
     */
    public void downloadFile(String url, final String savePath) {
        Request request = new Request.Builder().url(url).build();
        OkHttpClient client = new OkHttpClient();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                BufferedSink sink = null;
                try {

                    // The name is everything after the last slash, e.g. a URL ending in /dir/x.bin
                    // saves as savePath/x.bin. With no slash, lastIndexOf gives -1, so the whole
                    // URL becomes the name. An existing file of that name is overwritten.
                    sink = Okio.buffer(Okio.sink(new File(savePath, url.substring(url.lastIndexOf("/") + 1))));
                    sink.writeAll(response.body().source());
                    sink.close();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (sink != null)
                        sink.close();
                    // Closing the response releases its connection whether or not the write
                    // succeeded.
                    response.close();
                }
            }
        });
    }

    /**
     * The request methods declare a local LoadDialog of the same name, which shadows this field
     * inside them.
     */
    public LoadDialog loadDigLo = null;

    /**
     * Produces params carrying a single encrypted body field, common_data; callers add their own
     * body fields afterwards.
     */
    public org.xutils.http.RequestParams getXParams(String url) {
        String uuid = "";
        String appVersion = "";
        // Until the stored flag one_opne_app is "1", both uuid and version are sent as the fixed
        // string notaccpri instead of values read from SPUtils.
        if (SPUtils.getData("one_opne_app", "0").equals("1")){
            appVersion = SPUtils.getAppVersionName();
            uuid = SPUtils.getSingleValue();
        }else {
            appVersion = "notaccpri";
            uuid = "notaccpri";
        }
        // The current epoch-millisecond time is part of the serialized JSON, so the plaintext
        // changes from call to call.
        ReqParams params = new ReqParams(new Date().getTime(), uuid, appVersion, SPUtils.getChannel());
        String sParams = DataParseTools.gson.toJson(params);
        org.xutils.http.RequestParams requestParams = new org.xutils.http.RequestParams(url, null, null, null);
        // The whole ReqParams JSON is encrypted as one string by RSAEncrypt.encrypt and sent as a
        // POST body field.
        requestParams.addBodyParameter("common_data", RSAEncrypt.encrypt(sParams));
        return requestParams;
    }

    /**
     * Unlike getXParams, reads uuid and version unconditionally and puts
     * SPUtils.getCreateTimeAndChannel in the channel slot.
     */
    public org.xutils.http.RequestParams getXParamsContainsCreateTime(String url) {
        ReqParams params = new ReqParams(new Date().getTime(),
                SPUtils.getSingleValue(), SPUtils.getAppVersionName(), SPUtils.getCreateTimeAndChannel());
        String sParams = DataParseTools.gson.toJson(params);
        org.xutils.http.RequestParams requestParams = new org.xutils.http.RequestParams(url, null, null, null);
        requestParams.addBodyParameter("common_data", RSAEncrypt.encrypt(sParams));
        return requestParams;
    }

    /**
     * Shows a loading dialog, then forwards only results whose isSuccess() is true. A result with
     * isSuccess() false is dropped without a callback or a message.
     */
    public void requestByXutils(final Context context, org.xutils.http.RequestParams requestParams, final ICallBackByString callBack) {
        final LoadDialog loadDigLo = DialogUtils.getLoadDigLo(context, "");
        loadDigLo.show();
        org.xutils.HttpManager sender = org.xutils.x.http();
        org.xutils.common.Callback.CommonCallback<String> stringRequestCallback = new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
                loadDigLo.dismiss();
                try {
                    // Gson returns null for an empty body, so result.isSuccess() then throws and
                    // the catch below shows the network-error toast.
                    Result result = DataParseTools.gson.fromJson(response, Result.class);
                    if (result.isSuccess()) {
                        if (callBack != null) {
                            callBack.onCallBack(result);
                        }
                    }
                } catch (Exception e) {
                    ToastUtil.showToast(context, "网络出错");
                    LogcatHelper.getInstance().log(e);
                }
            }

            @Override
            public void onError(Throwable ex, boolean b) {
                LogcatHelper.getInstance().log(ex);
                ToastUtil.showToast(context, "网络出错");
                // The dialog is dismissed only in onSuccess and here in onError.
                loadDigLo.dismiss();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        };
        sender.post(requestParams, stringRequestCallback);
    }

    /**
     * Hands the raw response string to the callback without parsing or checking it. HTTP errors
     * call nothing, and no dialog or toast appears.
     */
    public void requestByXutilsNotCheck(org.xutils.http.RequestParams requestParams, final ICall callBack) {
        org.xutils.HttpManager sender = org.xutils.x.http();
        org.xutils.common.Callback.CommonCallback<String> stringRequestCallback = new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    if (callBack != null) {
                        callBack.onCallBack(response);
                    }
                } catch (Exception e) {
                    LogcatHelper.getInstance().log(e);
                }
            }

            @Override
            public void onError(Throwable ex, boolean b) {
            }

            @Override
            public void onCancelled(CancelledException cex) {
                LogcatHelper.getInstance().log(cex);
            }

            @Override
            public void onFinished() {
                LogcatHelper.getInstance().log("onFinished");
            }
        };
        sender.post(requestParams, stringRequestCallback);
    }

    /**
     * Like the dialog overload of requestByXutils, but forwards every parsed Result, success or
     * not, so the callback must check isSuccess() itself. It can also receive null when the body
     * is empty.
     */
    public void requestByXutilsNotCheckResult(final Context context, org.xutils.http.RequestParams requestParams, final boolean bShowDialog, final ICallBack callBack) {
        // loadDigLo stays null when bShowDialog is false; every use below is guarded by the same
        // flag.
        final LoadDialog loadDigLo = bShowDialog ? DialogUtils.getLoadDigLo(context, "") : null;
        if (bShowDialog) {
            // Not cancelable, so the user cannot dismiss it with back before the reply or error
            // arrives.
            loadDigLo.setCancelable(false);
            loadDigLo.show();
        }
        org.xutils.HttpManager sender = org.xutils.x.http();
        org.xutils.common.Callback.CommonCallback<String> stringRequestCallback = new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
                if (bShowDialog) {
                    loadDigLo.dismiss();
                }
                try {
                    Result result = DataParseTools.gson.fromJson(response, Result.class);
                    if (callBack != null) {
                        callBack.onCallBack(result);
                    }
                } catch (Exception e) {
                    ToastUtil.showToast(context, "连接异常");
                    LogcatHelper.getInstance().log(e);
                }
            }

            @Override
            public void onError(Throwable ex, boolean b) {
                ToastUtil.showToast(context, "网络出错");
                if (bShowDialog) {
                    loadDigLo.dismiss();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
                LogcatHelper.getInstance().log(cex);
            }

            @Override
            public void onFinished() {
                LogcatHelper.getInstance().log("onFinished");
            }
        };
        sender.post(requestParams, stringRequestCallback);
    }

    /**
     * Silent variant with no dialog or toast: only successful results reach the callback, and
     * every failure is just logged.
     */
    public void requestByXutils(org.xutils.http.RequestParams requestParams, final ICallBackByString callBack) {
        org.xutils.HttpManager sender = org.xutils.x.http();
        org.xutils.common.Callback.CommonCallback<String> stringRequestCallback = new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    Result result = DataParseTools.gson.fromJson(response, Result.class);
                    if (result.isSuccess()) {
                        if (callBack != null) {
                            callBack.onCallBack(result);
                        }
                    }
                } catch (Exception e) {
                    LogcatHelper.getInstance().log(e);
                }
            }

            @Override
            public void onError(Throwable ex, boolean b) {
                LogcatHelper.getInstance().log(ex);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        };
        sender.post(requestParams, stringRequestCallback);
    }

    /**
     * Shows an optional non-cancelable dialog. On a failed result the server's message is toasted
     * instead of calling back.
     */
    public void requestByXutils(final Context context, org.xutils.http.RequestParams requestParams, final boolean bShowDialog, final ICallBack callBack) {
        final LoadDialog loadDigLo = bShowDialog ? DialogUtils.getLoadDigLo(context, "") : null;
        if (bShowDialog) {
            loadDigLo.setCancelable(false);
            loadDigLo.show();
        }
        org.xutils.HttpManager sender = org.xutils.x.http();
        org.xutils.common.Callback.CommonCallback<String> stringRequestCallback = new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
                if (bShowDialog) {
                    loadDigLo.dismiss();
                }
                try {
                    Result result = DataParseTools.gson.fromJson(response, Result.class);
                    if (result.isSuccess()) {
                        if (callBack != null) {
                            callBack.onCallBack(result);
                        }
                    } else {
                        ToastUtil.showToast(context, result.getMessage());
                    }
                } catch (Exception e) {
                    // Reached on unparsable JSON, on a null result from an empty body, or on an
                    // exception thrown by the callback.
                    ToastUtil.showToast(context, "连接异常");
                    LogcatHelper.getInstance().log(e);
                }
            }

            @Override
            public void onError(Throwable ex, boolean b) {
                ToastUtil.showToast(context, "网络出错");
                if (bShowDialog) {
                    loadDigLo.dismiss();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
                LogcatHelper.getInstance().log(cex);
            }

            @Override
            public void onFinished() {
                LogcatHelper.getInstance().log("onFinished");
            }
        };
        sender.post(requestParams, stringRequestCallback);
    }

    /**
     * Silent and unchecked: every parsed Result, including failures or null, goes to the callback,
     * and HTTP errors call nothing.
     */
    public void requestByXutilsNotCheckResult(org.xutils.http.RequestParams requestParams, final ICallBack callBack) {
        org.xutils.HttpManager sender = org.xutils.x.http();
        org.xutils.common.Callback.CommonCallback<String> stringRequestCallback = new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    Result result = DataParseTools.gson.fromJson(response, Result.class);
                    if (callBack != null) {
                        callBack.onCallBack(result);
                    }
                } catch (Exception e) {
                    LogcatHelper.getInstance().log(e);
                }
            }

            @Override
            public void onError(Throwable ex, boolean b) {
            }

            @Override
            public void onCancelled(CancelledException cex) {
                LogcatHelper.getInstance().log(cex);
            }

            @Override
            public void onFinished() {
                LogcatHelper.getInstance().log("onFinished");
            }
        };
        sender.post(requestParams, stringRequestCallback);
    }
}
