/*
 * Page view event carrying the page id as "pi", the referrer as "rf" and, when one is given, the
 * duration as "du".
 */
package stat.event;

import util.JsonUtil;

import android.content.Context;

import com.tencent.wxop.stat.event.EventType;

import org.json.JSONException;
import org.json.JSONObject;

import app.stat.report.SpecifiedReportInfo;

public class PageViewEvent extends Event {

    public String referrer = null;
    public String pageId = null;

    /**
     * Boxed so that null can mean "no duration". Unlike CustomEvent, a zero or negative value is
     * still written.
     */
    public Long duration = null;

    public PageViewEvent(Context context, String referrer, String pageID, int sessionId, Long duration, SpecifiedReportInfo appKey) {
        super(context, sessionId, appKey);
        this.referrer = referrer;
        this.pageId = pageID;
        this.duration = duration;
    }

    @Override
    public EventType getEventType() {
        return EventType.PAGE_VIEW;
    }

    @Override
    public boolean fillEventFields(JSONObject jsonObject) throws JSONException {
        JsonUtil.putString(jsonObject, "pi", pageId);
        JsonUtil.putString(jsonObject, "rf", referrer);
        if (duration != null) jsonObject.put("du", duration);
        return true;
    }
}
