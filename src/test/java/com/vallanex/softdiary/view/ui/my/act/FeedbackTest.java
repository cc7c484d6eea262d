/*
 * Tests the two screens that send text to help/feedback. One helper runs the same sequence against
 * either screen's submit view: empty input is refused, a filled form shows a thanks dialog, a
 * second submit is refused, and OK closes the screen.
 */
package com.vallanex.softdiary.view.ui.my.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.vallanex.softdiary.AppTest;
import com.vallanex.softdiary.ApplicationData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Help feedback (HelpFeedBackAct) and content reports (ReportAct) both go to help/feedback. */
public class FeedbackTest extends AppTest {

    /** Sends once: blank refused, then the thanks dialog, a second send refused, OK closes the screen. */
    private static void sendOnce(View submit, EditText content, Runnable fill) {
        // The submit is clicked once before filling, so the first toast is the empty-input
        // refusal.
        submit.performClick();
        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
        fill.run();
        submit.performClick();
        // Sending goes to the server, so the test polls for the thanks dialog.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog thanks = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("感谢您的反馈，我们已经收到", shadowOf(thanks).getMessage().toString());
        // While the thanks dialog is up, submitting again only shows the duplicate toast.
        submit.performClick();
        assertEquals("不能重复提交", ShadowToast.getTextOfLatestToast());
        thanks.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The looper must run before isFinishing is checked, because pressing OK closes the
        // screen.
        shadowOf(ApplicationData.appContext.getMainLooper()).idle();
    }

    @Test
    public void feedbackIsSentOnce() {
        HelpFeedBackAct act = Robolectric.buildActivity(HelpFeedBackAct.class).setup().get();
        sendOnce(act.submitView, act.contentEdit, () -> {
            act.contentEdit.setText("导出按钮找不到");
            act.contactEdit.setText("mu@example.cn");
        });
        assertTrue(act.isFinishing());
    }

    @Test
    public void reportIsSentOnce() {
        // ReportAct is started with the id of the diary being reported as the "diaryId" extra.
        Intent intent = new Intent(ApplicationData.appContext, ReportAct.class).putExtra("diaryId", "12");
        ReportAct act = Robolectric.buildActivity(ReportAct.class, intent).setup().get();
        // On ReportAct the view that submits is titleView.
        sendOnce(act.titleView, act.contentEdit, () -> act.contentEdit.setText("广告"));
        assertTrue(act.isFinishing());
    }
}
