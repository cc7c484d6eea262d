/*
 * Builds an invitation text with a download link and sends it to one of two chat apps or to SMS.
 * initData fixes the text in shareText, and initView finds the four icons by id. initListen hangs
 * one ShareClickListener on all four icons, so it needs the fields initView fills. A click is
 * routed by view id to shareTo, which checks the text, starts the matching intent and reports an
 * absent target app with a toast.
 */
package com.vallanex.softdiary.view.ui.my.act;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.vallanex.softdiary.R;
import com.vallanex.softdiary.common.utils.SPUtils;
import com.vallanex.softdiary.common.utils.StorageUtil;
import com.vallanex.softdiary.common.utils.UIUtils;
import com.vallanex.softdiary.view.base.BaseAct;

import app.listener.SdUpdateTypeReference;

public class ShareAct extends BaseAct {

    public ImageView wxIcon;
    public ImageView qqIcon;
    public ImageView msIcon;
    public ImageView backIcon;

    @Override
    public int getContentId() {
        return R.layout.act_share;
    }

    @Override
    public void processLogic() {

    }

    public String shareText;

    @Override
    public void initData(Bundle bundle) {
        // Night mode dims the window to alpha 0.5; otherwise the alpha is reset to 1.0.
        if (StorageUtil.readnight(this)) {//读取夜间模式
            UIUtils.backgroundAlpha(this, 0.5f);
        } else {
            UIUtils.backgroundAlpha(this, 1.0f);
        }
        // The link comes from the JSON stored under "data". A missing value, any exception while
        // parsing, or a blank URL leaves the fixed fallback link in the text.
        String data = SPUtils.getData("data");
        String downloadUrl = null;
        try {
            downloadUrl = JSON.parseObject(data, new SdUpdateTypeReference(this)).getUpdateUrl();
        } catch (Exception ignore) {
        }
        shareText = "快来一起使用日记app，记录每日生活吧~下载地址(请用浏览器打开下载):\n"
                + (org.apache.commons.lang3.StringUtils.isBlank(downloadUrl) ? "https://downloads.example/app-release.apk" : downloadUrl);
    }

    @Override
    public void initListen() {
        ShareClickListener shareClickListener = new ShareClickListener();
        wxIcon.setOnClickListener(shareClickListener);
        qqIcon.setOnClickListener(shareClickListener);
        msIcon.setOnClickListener(shareClickListener);
        backIcon.setOnClickListener(shareClickListener);
    }

    @Override
    public void initView() {
        wxIcon = findViewById(R.id.wx);
        qqIcon = findViewById(R.id.qq);
        msIcon = findViewById(R.id.ms);
        backIcon = findViewById(R.id.iv_back);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Maps the clicked view's id to an action; ids not listed do nothing.
     */
    class ShareClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    ShareAct.this.finish();
                    break;
                case R.id.wx://微信
                    shareTo(ShareAct.this, "wx");
                    break;
                case R.id.qq://qq
                    shareTo(ShareAct.this, "qq");
                    break;
                case R.id.ms://短信
                    shareTo(ShareAct.this, "ms");
                    break;
            }
        }
    }

    /**
     * 把分享文字发送到qq、微信或短信
     */
    public static void shareTo(ShareAct shareAct, String which) {
        // A blank text stops the share with a toast, before any intent is built.
        if (org.apache.commons.lang3.StringUtils.isBlank(shareAct.shareText)) {
            Toast.makeText(shareAct, "没有获取到分享信息~", Toast.LENGTH_SHORT).show();
            return;
        }
        // "qq" and "wx" send plain text via ACTION_SEND limited to one package, so no chooser
        // appears and ActivityNotFoundException signals that the app is absent. Any other value,
        // not only "ms", falls through to SMS.
        if(which.equals("qq")){
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setPackage("com.tencent.mobileqq");
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, shareAct.shareText);
            try {
                shareAct.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(shareAct, "打开QQ分享失败", Toast.LENGTH_SHORT).show();
            }
        }else if(which.equals("wx")){
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setPackage("com.tencent.mm");
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, shareAct.shareText);
            try {
                shareAct.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(shareAct, "打开微信分享失败", Toast.LENGTH_SHORT).show();
            }
        }else {
            // "smsto:" carries no number, so the text goes in "sms_body" and no recipient is set.
            Uri smsToUri = Uri.parse("smsto:");
            Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
            mIntent.putExtra("sms_body", shareAct.shareText);
            try {
                shareAct.startActivity(mIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(shareAct, "打开短信分享失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
