/*
 * Handles clicks on the help-and-feedback screen, choosing the behaviour by the action code fixed
 * at construction. Action 0 closes the screen, and any other value checks the input and submits
 * feedback. Submitting reads the activity's enabled flag and its two edit fields. It then posts
 * uid, message and relation through NetWorkHelper, and a MultiCallback built on the activity
 * receives the response.
 */
package app.listener;

import android.view.View;
import android.widget.Toast;

import com.vallanex.softdiary.common.utils.MultiCallback;
import com.vallanex.softdiary.common.utils.NetWorkHelper;
import com.vallanex.softdiary.common.utils.StorageUtil;
import com.vallanex.softdiary.view.ui.my.act.HelpFeedBackAct;

/**
 * 反馈帮助点击事件
 */

public final class HelpFeedBackClickListener implements View.OnClickListener {

    public final HelpFeedBackAct activity;
    public final int action;

    public HelpFeedBackClickListener(HelpFeedBackAct activity, int i) {
        this.action = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                this.activity.finish();
                return;
            default:
                HelpFeedBackAct activity = this.activity;
                // When the activity's enabled flag is false, only a toast appears and nothing is
                // sent; this listener never changes the flag itself.
                if (!activity.enabled) {
                    Toast.makeText(activity, "\u4e0d\u80fd\u91cd\u590d\u63d0\u4ea4", Toast.LENGTH_LONG).show();
                } else {
                    String content = activity.contentEdit.getText().toString().trim();
                    String contact = activity.contactEdit.getText().toString().trim();
                    // Both trimmed fields must be non-blank. For example, content "hi" with
                    // contact "   " trims to an empty contact, so the empty-input toast is shown
                    // instead of sending.
                    if (!org.apache.commons.lang3.StringUtils.isBlank(content) && !org.apache.commons.lang3.StringUtils.isBlank(contact)) {
                        // The stored user id is turned into text with String.valueOf to become the
                        // uid body parameter.
                        String uid = String.valueOf(StorageUtil.readUserId(activity));
                        org.xutils.http.RequestParams xParams = NetWorkHelper.getInstance()
                                .getXParams("http://203.0.113.10:8080/qing-1.0/help/feedback");
                        xParams.addBodyParameter("uid", uid);
                        xParams.addBodyParameter("message", content);
                        xParams.addBodyParameter("relation", contact);
                        NetWorkHelper.getInstance()
                                .requestByXutils(activity, xParams, new MultiCallback(activity));
                    } else {
                        Toast.makeText(activity, "\u8f93\u5165\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_LONG).show();
                    }
                }
                return;
        }
    }
}
