/*
 * Shows a web page inside the fragment and trims it with injected scripts. initData configures the
 * WebView and installs a JavaScript bridge named java_obj. It also sets clients that keep link
 * clicks in this view and that run scripts after each page finish and on every progress update;
 * the scripts remove the header, the share button and the third page table, and zero two top
 * margins. initData further computes a whole-day count from a fixed start time and sends a request
 * through NetWorkHelper, with OneLinkCallback receiving the result. Tapping the toolbar opens a
 * dimmed share popup, back steps through the web history, and each resume reapplies the theme to
 * the toolbar.
 */
package com.vallanex.softdiary.view.ui.everyday;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.bilibili.magicasakura.widgets.TintToolbar;
import com.vallanex.softdiary.ApplicationData;
import com.vallanex.softdiary.R;
import com.vallanex.softdiary.common.utils.CommonUtils;
import com.vallanex.softdiary.common.utils.DateUtils;
import com.vallanex.softdiary.common.utils.NetWorkHelper;
import com.vallanex.softdiary.common.utils.SPUtils;
import com.vallanex.softdiary.common.utils.ThemeHelper;
import com.vallanex.softdiary.common.utils.UIUtils;
import com.vallanex.softdiary.common.utils.DismissDispatcher;
import com.vallanex.softdiary.view.base.BaseFragment;

import app.essay.MenuItemClickListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.xutils.http.RequestParams;

public class EveryDayFg1 extends BaseFragment implements BaseFragment.OnBackListener {

    @BindView(R.id.mWebView)
    public WebView mWebView;

    @BindView(R.id.title_mdiary_things)
    public TextView mTitleTv;

    @BindView(R.id.toolbar1)
    public TintToolbar toolbar;
    /**
     * Toolbar background resource resolved in onResume; -1 means none was found.
     */
    public Integer themeColorId = -1;
    @Override
    public int getContentId() {
        // Applies the stored font scale each time the layout id is requested.
        ApplicationData.applyFontScale(getContext());
        return R.layout.fr_every_day_1;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initData(Bundle savedInstanceState) {


        // The script injection needs JavaScript enabled; the wide viewport with overview mode fits
        // the page to the screen width.
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        // Cached resources are used whenever they exist, even if expired, and the network is used
        // only when nothing is cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        webSettings.setAllowFileAccess(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Page scripts reach this object as window.java_obj; each injected script passes its DOM
        // change through showSource.
        mWebView.addJavascriptInterface(new JsBridge(), "java_obj");

        mWebView.setWebViewClient(new WebViewClient() {


            //设置在webView点击打开的新网页在当前界面显示,而不跳转到新的浏览器中
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every link in this same WebView and returns true, so the click is not
                // handed to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {



                //去除导航头部
                view.loadUrl("javascript:window.java_obj.showSource($(\".header\").remove());");

                view.loadUrl("javascript:window.java_obj.showSource($(\".content-list\").css(" +
                        "\"margin-top\",\"0\"));");

                view.loadUrl("javascript:window.java_obj.showSource($(\".picture-detail\").css(\"margin-top\",\"0\"));");

                //去除分享按钮
                view.loadUrl("javascript:window.java_obj.showSource($(\".share-btn\").remove());");

                //去除第三个page-table
                view.loadUrl("javascript:window.java_obj.showSource(document" +
                        ".getElementsByClassName('page-table')[2].remove());");


                super.onPageFinished(view, url);

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                // The same five scripts run on every progress update as well as at page finish, so
                // the trims repeat while the page loads; any exception thrown from these calls is
                // caught and dropped.
                try {

                    //去除导航头部
                    view.loadUrl("javascript:window.java_obj.showSource($(\".header\").remove());");

                    view.loadUrl("javascript:window.java_obj.showSource($(\".content-list\").css(" +
                            "\"margin-top\",\"0\"));");

                    view.loadUrl("javascript:window.java_obj.showSource($(\".picture-detail\").css(\"margin-top\",\"0\"));");


                    //去除分享按钮
                    view.loadUrl("javascript:window.java_obj.showSource($(\".share-btn\").remove());");

                    //去除第三个page-table
                    view.loadUrl("javascript:window.java_obj.showSource(document" +
                            ".getElementsByClassName('page-table')[2].remove());");

                } catch (Exception e) {
                }
            }
        });




        // days is the elapsed time from the fixed start time to now, in whole days: the
        // millisecond difference is divided by 86,400,000 with truncation, so 36 hours gives
        // 129,600,000 / 86,400,000 = 1.
        String dateString = DateUtils.getDateFull();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String startTime = "2020-09-25 07:00:00";
        Date date ;
        long days = 0;
        try {
            date = sdf.parse(startTime);
            // DateUtils.getDateFull must return text in the same yyyy-MM-dd HH:mm:ss pattern, or
            // this parse fails.
            long currentTime = sdf.parse(dateString).getTime();
            long timereturn = currentTime - date.getTime();
            days = timereturn / (24 * 60 * 60 * 1000);

        } catch (ParseException e) {
            // If either parse fails, the stack trace is printed and days stays 0.
            e.printStackTrace();
        }

        RequestParams xParams = NetWorkHelper.getInstance().getXParams("http://www.wufazhuce.com/");
        NetWorkHelper.getInstance().requestByXutilsNotCheck(xParams,
                new OneLinkCallback(this));

    }

    @Override
    public void initListen() {
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                // A new menu view and a new popup are created on every toolbar tap.
                View toolbarView = inflater.inflate(R.layout.popup_every_share, null);
                TextView weChatMenuTv = toolbarView.findViewById(R.id.tv_menu_wechat);
                TextView wxFriendMenuTv = toolbarView.findViewById(R.id.tv_menu_wx_friend);
                // For one channel value the second share entry is hidden, although its listener is
                // still attached below; getChannel must not return null here.
                if (SPUtils.getChannel().equals("huawei")){
                    wxFriendMenuTv.setVisibility(View.GONE);
                }
                TextView qqMenuTv = toolbarView.findViewById(R.id.tv_menu_qq);
                TextView qqZoneMenuTv = toolbarView.findViewById(R.id.tv_menu_qq_zone);
                //创建popupWindow并设置样式
                PopupWindow popupWindow = new PopupWindow(toolbarView, WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.WRAP_CONTENT, true);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                // The third argument picks the share target, 0 to 3 in menu order, and each
                // listener also receives the popup.
                weChatMenuTv.setOnClickListener(new MenuItemClickListener(EveryDayFg1.this,popupWindow,0));

                wxFriendMenuTv.setOnClickListener(new MenuItemClickListener(EveryDayFg1.this,popupWindow,1));

                qqMenuTv.setOnClickListener(new MenuItemClickListener(EveryDayFg1.this,popupWindow,2));

                qqZoneMenuTv.setOnClickListener(new MenuItemClickListener(EveryDayFg1.this,popupWindow,3));

                //设置popupWindow背景色
                ColorDrawable dw = new ColorDrawable(Color.WHITE);
                // Replaces the earlier bitmap background, so the popup is drawn on white.
                popupWindow.setBackgroundDrawable(dw);
                //添加pop窗口关闭事件
                popupWindow.setOnDismissListener(new DismissDispatcher(getActivity(),popupWindow,1));

                popupWindow.showAsDropDown(toolbar);
                // The window is dimmed while the popup shows; DismissDispatcher runs when it
                // closes.
                UIUtils.backgroundAlpha(getActivity(), 0.5f);//0.0-1.0
            }
        });
    }



    @Override
    public void initView() {

    }

    @Override
    public void processLogic() throws Exception {

    }

    /**
     * Its method is annotated so that page scripts can call it; the body is empty, so the
     * argument, which is the jQuery result of each trim, is discarded and only the DOM side effect
     * remains.
     */
    public final class JsBridge {

        @JavascriptInterface
        public void showSource(String html) {

        }
    }
    @Override
    public boolean onBackPressed() {

        // Returning true reports the press as used after stepping back one page; false leaves the
        // press to the caller when there is no web history.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;

        }
        return false;
    }
    @Override
    public void onResume() {
        super.onResume();
        Integer temptheme = ThemeHelper.getTheme(getActivity());
        String themecolor = CommonUtils.getTheme(getActivity());
        // Follows the same theme rule as the preview screen; for orange, the fixed color is set
        // first and the resource background set right after it replaces it.
        if (temptheme != null && StringUtils.isNotEmpty(themecolor)) {
            themeColorId = CommonUtils.getThemeColorId(getActivity(), themecolor);
            if ("orange".equals(themecolor)) {
                toolbar.setBackgroundColor(Color.parseColor("#FF9800"));
                toolbar.setBackgroundResource(themeColorId);
            } else if (themeColorId != -1) {
                toolbar.setBackgroundResource(themeColorId);
            }
        }
    }
}
