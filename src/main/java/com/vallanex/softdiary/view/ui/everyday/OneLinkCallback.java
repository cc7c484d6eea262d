/*
 * Reads a fetched HTML page, takes the link from its first element with class div-link, and loads
 * that link in the given fragment's web view. If the markup can't be read, it loads a fixed
 * fallback page instead.
 */
package com.vallanex.softdiary.view.ui.everyday;

import com.vallanex.softdiary.common.utils.NetWorkHelper;

import org.apache.commons.lang3.StringUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class OneLinkCallback implements NetWorkHelper.ICall {
    public final EveryDayFg1 fragment;

    public OneLinkCallback(EveryDayFg1 fg) {
        fragment=fg;
    }
    @Override
    public void onCallBack(String data) throws Exception {
        try {
            Document document=Jsoup.parse(data);
            Elements elements = document.getElementsByClass("div-link");
            // If nothing matches, get(0) throws; if there is no anchor, attr on the null result
            // throws. Both cases reach the fallback below.
            String linkUrl =  elements.get(0).selectFirst("a").attr("href");
            // A blank href loads nothing and leaves the current page in place.
            if (!StringUtils.isBlank(linkUrl)) {
                fragment.mWebView.loadUrl(linkUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
            fragment.mWebView.loadUrl("http://m.wufazhuce.com/one/");
        }
    }
}
