package app.listener;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;

import com.kongzue.dialog.v2.InputDialog;
import com.vallanex.softdiary.view.ui.my.act.LoginAct;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.List;

import qqauth.QqAuthClient;
import qqconfig.ChannelConfig;
import qqlog.SdkLog;
import qqsdk.QqClient;
import wxapi.WxApiImpl;
import wxauth.AuthRequest;

/**
 * 登录点击监听
 */

public final class LoginClickListener implements View.OnClickListener{

    public final LoginAct activity;
    public final int action;

    public LoginClickListener(LoginAct activity, int index) {
        this.action = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                InputDialog.show(this.activity, "\u6d4b\u8bd5\u5ba1\u6838\u767b\u5f55",
                        "\u8bf7\u60a8\u8f93\u5165\u6d4b\u8bd5\u5bc6\u7801", "\u786e\u5b9a", new LoginDialogOkListener(this.activity),
                        "\u53d6\u6d88", new LoginDialogCancelListener(this.activity));
                return;
            case 1:
                //调用了微信接口
                AuthRequest request = new AuthRequest();
                request.scope = "snsapi_userinfo";
                request.state = "test";
                ((WxApiImpl) this.activity.wxApi).sendRequest(request);
                return;
            default:
                // 调用qq接口
                LoginAct activity = this.activity;
                QqClient tencent = activity.tencent;
                LoginAct.TencentUiListener uiListener = activity.tencentListener;
                SdkLog.info("openSDK_LOG.Tencent", "login() with activity, scope is all");
                QqAuthClient authClient = tencent.auth;
                SdkLog.info("openSDK_LOG.QQAuth", "login()");
                SdkLog.info("openSDK_LOG.QQAuth", "-->login activity: " + activity);
                String packageName = activity.getApplicationContext().getPackageName();
                PackageManager packageManager = activity.getPackageManager();
                try {
                    List<ApplicationInfo> installedApplications = packageManager.getInstalledApplications(128);
                    String sourceDir = null;
                    for (ApplicationInfo applicationInfo : installedApplications) {
                        if (packageName.equals(applicationInfo.packageName)) {
                            sourceDir = applicationInfo.sourceDir;
                            break;
                        }
                    }
                    if (sourceDir != null) {
                        // 读取安装包中写入的渠道号
                        File file = new File(sourceDir);
                        RandomAccessFile randomAccessFile = null;
                        String channelId = null;
                        try {
                            randomAccessFile = new RandomAccessFile(file, "r");
                            byte[] bytes = com.tencent.open.utils.a_2.a(randomAccessFile);
                            if (bytes != null) {
                                com.tencent.open.utils.a_2.b_2 apkInfo = new com.tencent.open.utils.a_2.b_2(null);
                                apkInfo.a(bytes);
                                channelId = apkInfo.a.getProperty("channelNo");
                            }
                        } catch (Throwable throwable) {
                            if (randomAccessFile != null) {
                                randomAccessFile.close();
                            }
                            throw throwable;
                        }
                        randomAccessFile.close();
                        if (!TextUtils.isEmpty(channelId)) {
                            SdkLog.debug("openSDK_LOG.QQAuth", "-->login channelId: " + channelId);
                            SdkLog.info("openSDK_LOG.QQAuth", "loginWithOEM");
                            ChannelConfig.oemLogin = true;
                            if (channelId.equals("")) {
                                channelId = "null";
                            }
                            ChannelConfig.installChannel = channelId;
                            ChannelConfig.channelId = channelId;
                            ChannelConfig.registerChannel = "null";
                            authClient.agent.login(activity, "all", uiListener, false, null, false);
                            return;
                        }
                    }
                } catch (Throwable exception) {
                    SdkLog.error("openSDK_LOG.QQAuth", "-->login get channel id exception.", exception);
                    exception.printStackTrace();
                }
                SdkLog.warn("openSDK_LOG.QQAuth", "-->login channelId is null ");
                ChannelConfig.oemLogin = false;
                authClient.agent.login(activity, "all", uiListener, false, null, false);
                return;
        }
    }
}
