/*
 * Splash screen that sets up a full-screen, cutout-aware window, then does its startup work inside
 * the Runnable passed to CommonUtils.showPriDialog. That work starts SDKs and BackgroundService,
 * fades in the welcome text and fires several server requests. Moving on to MainAct is gated by
 * the requestFinished flag: queryVersion's callback sets it, while jumpHandler keeps posting
 * message 1 so enterMainAct retries every second until the flag is true. Server replies are kept
 * through SPUtils under keys such as "data" and "IS_OPEN_VIEW". Pending handler messages are
 * dropped in onDestroy, and a permission result either calls enterMainAct or sends the user to
 * this app's settings page.
 */
package com.vallanex.softdiary.view.ui.welcome;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.mobstat.StatService;
import com.vallanex.softdiary.ApplicationData;
import com.vallanex.softdiary.R;
import com.vallanex.softdiary.common.model.Result;
import com.vallanex.softdiary.common.utils.CommonUtils;
import com.vallanex.softdiary.common.utils.DataParseTools;
import com.vallanex.softdiary.common.utils.LogcatHelper;
import com.vallanex.softdiary.common.utils.NetWorkHelper;
import com.vallanex.softdiary.common.utils.OSUtils;
import com.vallanex.softdiary.common.utils.SPUtils;
import com.vallanex.softdiary.common.utils.SharedPreferencesUtil;
import com.vallanex.softdiary.common.utils.UpdateVersionUtils;
import com.vallanex.softdiary.db.DbOpenListener;
import com.vallanex.softdiary.db.DbUpgradeListener;
import com.vallanex.softdiary.service.BackgroundService;
import com.vallanex.softdiary.view.base.MainAct;

import java.lang.reflect.Method;

import org.apache.commons.lang3.StringUtils;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class WelcomeAct extends Activity {
    /**
     * Becomes true in queryVersion's callback on success or error; until then enterMainAct
     * reschedules itself instead of leaving this screen.
     */
    public boolean requestFinished = false;

    public final void queryVersion(){
        // Clearing "data" first means a failed, unparsable or empty reply leaves it empty rather
        // than holding an earlier value.
        SPUtils.putData("data", "");
        // The app's version name and channel are sent as body parameters of the POST.
        String coerceVersion = SPUtils.getAppVersionName();
        RequestParams params = NetWorkHelper.getInstance().getXParams("http://203.0.113.10:8080/qing-1.0/sdupdate/query");
        params.addBodyParameter("coerceVersion", coerceVersion);
        params.addBodyParameter("channel", SPUtils.getChannel());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // An error still marks the request finished, so the splash screen does not wait on
                // a reply that will never come.
                requestFinished = true;
                LogcatHelper.getInstance().log((Exception) ex);
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String response) {
                Result result;
                try {
                    result = DataParseTools.gson.fromJson(response, Result.class);
                    // Data is stored only when the reply parses, reports success and carries a
                    // non-empty data string; otherwise "data" stays as cleared above.
                    if (result.isSuccess() && StringUtils.isNotEmpty(result.getData())) {
                        SPUtils.putData("data", result.getData());
                    }
                } catch (Exception e) {
                    LogcatHelper.getInstance().log(e);
                }
                // Set after the try so that a malformed reply, whose parse failure is only logged,
                // still releases enterMainAct.
                requestFinished = true;
            }
        });
    }

    /**
     * Reuses the Intent that launched this activity, so its extras travel on to MainAct, and
     * finishes this screen so Back does not return to it.
     */
    public final void enterMainAct() {
        try {
            if (requestFinished ) {
                Intent intent = getIntent();
                intent.setClass(WelcomeAct.this, MainAct.class);
                startActivity(intent);
                finish();
            } else if (!isFinishing()) {
                // the version query is still running, check again later
                jumpHandler.sendMessageDelayed(jumpHandler.obtainMessage(1),1000);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created on the thread that builds the activity and uses its looper; message 1 calls
     * enterMainAct, any other what re-posts message 1 after 1000 ms.
     */
    @SuppressLint("HandlerLeak")
    public Handler jumpHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                enterMainAct();
            } else {
                jumpHandler.sendMessageDelayed(jumpHandler.obtainMessage(1),1000);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            // layoutInDisplayCutoutMode exists only from API 28, hence the version check; the try
            // keeps a failure here from stopping onCreate.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
                attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().setAttributes(attributes);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        // Hides the status bar while keeping a stable layout, so the content does not shift when
        // system bars appear or hide.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
        setContentView(R.layout.activity_welcome);
        ApplicationData.applyFontScale(this);
        // On non-MIUI devices the API 28 cutout mode is applied again after the content view is
        // set; on MIUI the flag is added through reflection on Window.addExtraFlags, and a missing
        // method is only logged.
        if (!OSUtils.isMiui()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().setAttributes(lp);
            }
        } else {
            try {
                Method m = Window.class.getMethod("addExtraFlags", int.class);
                m.invoke(getWindow(), 0x00000700);// 开启可使用刘海屏的区域
            } catch (Exception e) {
                Log.i("launch", "addExtraFlags not found.");
            }
        }
        // Everything below runs only when showPriDialog invokes this Runnable; nothing else in
        // onCreate schedules the jump to MainAct.
        CommonUtils.showPriDialog(this, new Runnable() {
            @Override
            public void run() {
                // The reply's data string is stored as-is under "IS_OPEN_VIEW".
                NetWorkHelper.getInstance().requestByXutils(NetWorkHelper.getInstance().getXParams("http://203.0.113.10:8080/qing-1.0/sys/isopenvip"), new NetWorkHelper.ICallBackByString() {
                    @Override
                    public void onCallBack(Result result) throws Exception {
                        String data = result.getData();
                        SPUtils.putData("IS_OPEN_VIEW", data);
                    }
                });
                // Privacy consent for the Baidu location and statistics SDKs is recorded before
                // auto-tracing starts, and "one_opne_app" is set to "1".
                LocationClient.setAgreePrivacy(true);
                SPUtils.putData("one_opne_app", "1");
                StatService.setAuthorizedState(WelcomeAct.this, true);
                StatService.autoTrace(WelcomeAct.this);
                UpdateVersionUtils.update(WelcomeAct.this);
                // The notice switch decides whether BackgroundService is started or stopped;
                // either failure is only logged so the splash flow carries on.
                if (SharedPreferencesUtil.getInstance().getSwitch_notice()) {
                    try {
                        BackgroundService.startService(WelcomeAct.this);
                    } catch (Exception e) {
                        Log.d("Qzp", "initData: " + e);
                    }
                } else {
                    try {
                        BackgroundService.stopService(WelcomeAct.this);
                    } catch (Exception e) {
                        Log.d("Qzp", "initData: " + e);
                    }
                }
                SPUtils.setNotInstall("install", "");
                //获取xml中的textView
                TextView welcome_tv = findViewById(R.id.welcome_tv);
                //透明度动画
                AlphaAnimation start_anim = new AlphaAnimation(0f, 1.0f);
                start_anim.setDuration(1500);
                welcome_tv.setVisibility(View.VISIBLE);
                //开启动画
                welcome_tv.startAnimation(AnimationUtils.loadAnimation(WelcomeAct.this, R.anim.start_page_text));
                //发送跳转的信号
                jumpHandler.sendMessageDelayed(jumpHandler.obtainMessage(1),2000);
                // The first jump check comes 2000 ms after the text animation starts; if
                // queryVersion has not finished by then, enterMainAct retries every 1000 ms.
                try {
                    queryVersion();
                    // "initTestLogin" and, below, "initOne" are cleared before their requests,
                    // whose replies go to DbOpenListener.INSTANCE2 and
                    // DbUpgradeListener.INSTANCE2.
                    SPUtils.putData("initTestLogin","");
                    RequestParams param = NetWorkHelper.getInstance().getXParams("http://203.0.113.10:8080/qing-1.0/sys/testlogin1");
                    NetWorkHelper.getInstance().requestByXutils(param, DbOpenListener.INSTANCE2);

                    SPUtils.putData("initOne","");
                    RequestParams params = NetWorkHelper.getInstance().getXParams("http://203.0.113.10:8080/qing-1.0/sys/isShowAdvert");
                    NetWorkHelper.getInstance().requestByXutils(params, DbUpgradeListener.INSTANCE2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending jump messages so enterMainAct is not called after the activity is
        // destroyed.
        jumpHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // With request code 1024 and no denied result, enterMainAct is called; an empty
        // grantResults array also counts as granted. Any other code or a denial shows the toast,
        // opens this app's details page in system settings and closes the splash screen.
        if (requestCode == 1024) {
            boolean isGranted = true;
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    isGranted = false;
                    break;
                }
            }
            if (isGranted) {
                enterMainAct();
                return;
            }
        }
        //应用缺少必要的权限！请点击"权限"，打开所需要的权限。
        Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();

        Intent localIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        localIntent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(localIntent);
        finish();
    }
}
