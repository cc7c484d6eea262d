/*
 * Opens the diary detail screen directly with the sddiaryid, qingid and uid extras. It checks what
 * the screen shows online from the test server and offline from a cached row. Page 0 of its pager
 * holds the diary text. Page 1 lists the author's other diaries, and tapping one of them opens its
 * detail and finishes this screen. Other tests cover the app bar's collapse flags and the intents
 * for report and avatar preview.
 */
package com.vallanex.softdiary.view.ui.found.son;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.vallanex.softdiary.ApplicationData;
import com.vallanex.softdiary.common.model.Newest;
import com.vallanex.softdiary.common.utils.DateUtils;
import com.vallanex.softdiary.db.SdDiaryDataDBHelper;
import com.vallanex.softdiary.view.ui.diary.act.PreviewAct;
import com.vallanex.softdiary.view.ui.found.FoundTest;
import com.vallanex.softdiary.view.ui.my.act.ReportAct;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NewsetDetailActTest extends FoundTest {

    /**
     * Online tests pass qingid 0. The offline test passes the local qingid of its cached row.
     */
    private static NewsetDetailAct open(int diaryId, int qingId, int uid) {
        Intent intent = new Intent(ApplicationData.appContext, NewsetDetailAct.class)
                .putExtra("sddiaryid", diaryId).putExtra("qingid", qingId).putExtra("uid", uid);
        return Robolectric.buildActivity(NewsetDetailAct.class, intent).setup().get();
    }

    private static FoundDetailFg0 text(NewsetDetailAct act) {
        // The fragments and their content view exist only some time after setup, so this waits for
        // both before handing back page 0.
        await(() -> act.fragments != null && ((FoundDetailFg0) act.fragments.get(0)).tv_sddiary_content != null);
        return (FoundDetailFg0) act.fragments.get(0);
    }

    @Test
    public void theDetailShowsItsAuthorCountsTextAndTheAuthorsOtherDiaries() throws Exception {
        // With ages of 5 and 1 minutes, d0 is created first and gets id 1, and d1 gets id 2. The
        // returned time is d0's creation time.
        long time = publish(1, "d", 5, 1);
        like(2, 1);
        // Sets the author's remark1 on the server; the detail shows it as the description.
        post("user/updateuser", "id", "1", "remark1", "写日记的人");

        NewsetDetailAct act = open(1, 0, 1);
        FoundDetailFg0 page = text(act);
        assertEquals("用户1", act.tvTitle.getText().toString());
        assertEquals("点赞 1  |  浏览 1次", act.tvlike.getText().toString());
        assertEquals("写日记的人", act.tvdescription.getText().toString());
        assertEquals("d0", page.tv_sddiary_content.getText().toString());
        String day = DateUtils.stampToDate(String.valueOf(time));
        assertEquals(day, page.sddiary_date.getText().toString());
        // The time line is the DateUtils time, then two spaces, then the weekday of the date shown
        // above it.
        assertEquals(DateUtils.stampToTime(String.valueOf(time)) + "  " + DateUtils.dateToWeek(day), page.tv_sddiary_time.getText().toString());

        page.tv_sddiary_report.performClick();
        Intent report = shadowOf(act).getNextStartedActivity();
        assertEquals(ReportAct.class.getName(), report.getComponent().getClassName());
        assertEquals("1", report.getStringExtra("diaryId"));
        act.cVImgHead.performClick();
        Intent preview = shadowOf(act).getNextStartedActivity();
        assertEquals(PreviewAct.class.getName(), preview.getComponent().getClassName());
        // The preview receives the avatar URL as a one-element JSON array.
        assertEquals("[\"https://images.example/avatar.png\"]", preview.getStringExtra("dataPath"));

        ((ViewGroup) ((ViewGroup) act.mMi.getChildAt(0)).getChildAt(0)).getChildAt(1).performClick();
        // Clicking the indicator's second tab moves the pager to page 1.
        assertEquals(1, act.mVp.getCurrentItem());
        FoundDetailFg1 others = (FoundDetailFg1) act.fragments.get(1);
        // The author's list holds both d0 and d1. While it shows, mLv is hidden.
        await(() -> others.mRv.getVisibility() == View.VISIBLE && others.mRv.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, others.mLv.getVisibility());
        row(others.mRv, 0).itemView.performClick();
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(NewsetDetailAct.class.getName(), next.getComponent().getClassName());
        // The tapped first row opens id 2 and finishes the current screen.
        assertEquals(2, next.getIntExtra("sddiaryid", 0));
        assertTrue(act.isFinishing());
    }

    @Test
    public void theCollapsedBarShowsTheButtonBarAndTheBackButtonCloses() {
        publish(1, "d", 1);
        NewsetDetailAct act = open(1, 0, 1);
        text(act);
        // Collapsing without animation shows the button bar and sets isBarHide. idle(100) gives
        // the offset change time to be handled.
        act.appBar.setExpanded(false, false);
        idle(100);
        assertEquals(View.VISIBLE, act.btnbarLayout.getVisibility());
        assertTrue(act.isBarHide);
        act.appBar.setExpanded(true, false);
        idle(100);
        // Expanding again hides the bar as INVISIBLE, not GONE, and sets isBarShow.
        assertEquals(View.INVISIBLE, act.btnbarLayout.getVisibility());
        assertTrue(act.isBarShow);

        act.backbtn.performClick();
        assertTrue(act.isFinishing());
    }

    @Test
    public void offlineTheDetailComesFromTheCachedRow() throws Exception {
        Newest row = new Newest();
        row.setId(4);
        row.setUid(2);
        row.setTextData("缓存里的日记");
        // Offline the cached row supplies the header. remark gives the like count 3, state gives
        // the view count 9, and remark1 gives the title.
        row.setRemark("3");
        row.setRemark1("小林");
        row.setState(9);
        row.setCreateTime("1601000000000");
        row.setType("0");
        SdDiaryDataDBHelper.getInstance().insertData(row);
        Newest cached = new Newest();
        cached.setType("0");
        // The local database assigns qingid, so it is read back before going offline and passed to
        // the screen.
        int qingId = SdDiaryDataDBHelper.getInstance().queryByType(cached).get(0).getQingid();

        offline(true);
        NewsetDetailAct act = open(4, qingId, 2);
        assertEquals("缓存里的日记", text(act).tv_sddiary_content.getText().toString());
        assertEquals("小林", act.tvTitle.getText().toString());
        assertEquals("点赞 3  |  浏览 9次", act.tvlike.getText().toString());
    }
}
