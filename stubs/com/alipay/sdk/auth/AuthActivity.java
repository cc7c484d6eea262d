// Stand-in for the Alipay SDK's auth page (not served; sign-in is not rebuilt): an activity showing
// a WebView, in which the SDK runs its scripts (TaskRunnable, AUTH).
package com.alipay.sdk.auth;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class AuthActivity extends Activity {
    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
    }
}
