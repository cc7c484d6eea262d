/*
 * Handles the report screen's buttons by action code. Code 0 closes the screen, and any other
 * value sends a content report to the same feedback URL the help screen uses. The message is the
 * typed text with a fixed prefix, and relation carries the diaryId extra from the launch intent.
 */
package app.listener;

import android.view.View;
import android.widget.Toast;

import com.vallanex.softdiary.common.utils.MultiCallback;
import com.vallanex.softdiary.common.utils.NetWorkHelper;
import com.vallanex.softdiary.common.utils.StorageUtil;
import com.vallanex.softdiary.view.ui.my.act.ReportAct;

/**
 * 举报点击事件
 */

public final class ReportClickListener implements View.OnClickListener{

    public final ReportAct activity;
    public final int action;

    public ReportClickListener(ReportAct activity, int i) {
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
                ReportAct activity = this.activity;
                // A false isEnabled only shows a toast; this listener never sets the flag.
                if (!activity.isEnabled) {
                    Toast.makeText(activity, "\u4e0d\u80fd\u91cd\u590d\u63d0\u4ea4", Toast.LENGTH_LONG).show();
                } else {
                    String content = activity.contentEdit.getText().toString().trim();
                    // Only the trimmed content is checked; the diaryId extra is sent without any
                    // check.
                    if (org.apache.commons.lang3.StringUtils.isBlank(content)) {
                        Toast.makeText(activity, "\u8f93\u5165\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_LONG).show();
                    } else {
                        String uid = String.valueOf(StorageUtil.readUserId(activity));
                        org.xutils.http.RequestParams xParams = NetWorkHelper.getInstance()
                                .getXParams("http://203.0.113.10:8080/qing-1.0/help/feedback");
                        xParams.addBodyParameter("uid", uid);
                        // The prefix and the content are joined by an underscore, so typed "spam"
                        // becomes the prefix, "_" and "spam".
                        xParams.addBodyParameter("message", "\u5185\u5bb9\u4e3e\u62a5_" + content);
                        xParams.addBodyParameter("relation", activity.getIntent().getStringExtra("diaryId"));
                        NetWorkHelper.getInstance()
                                .requestByXutils(activity, xParams, new MultiCallback(activity));
                    }
                }
                return;
        }
    }
}
