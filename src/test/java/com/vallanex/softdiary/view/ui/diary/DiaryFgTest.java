/*
 * Robolectric tests of the diary list on the main screen, covering several areas. These are
 * ordering and month headers, the welcome row of an empty list, the VIP hint row, search, the
 * category filter, pull-to-sync, and the write and calendar buttons. Each test stores its diaries
 * through the inherited helpers first and only then calls open(), so MainAct loads them during
 * setup; texts() reads the laid-out rows back. Later changes reach the list through string
 * messages posted on the default EventBus, and pull() uses the same bus.
 */
package com.vallanex.softdiary.view.ui.diary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.vallanex.softdiary.R;
import com.vallanex.softdiary.common.model.SdDiaryData;
import com.vallanex.softdiary.common.utils.EventPoster;
import com.vallanex.softdiary.common.utils.SPUtils;
import com.vallanex.softdiary.db.DBHelper;
import com.vallanex.softdiary.view.base.MainAct;
import com.vallanex.softdiary.view.dialog.VIPHintDialog;
import com.vallanex.softdiary.view.ui.diary.act.AddDiaryAct;
import com.vallanex.softdiary.view.ui.diary.act.DateSelectAct;
import com.vallanex.softdiary.view.ui.my.act.LoginAct;
import com.vallanex.softdiary.view.ui.my.act.VIPAct;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

public class DiaryFgTest extends DiaryAppTest {

    private MainAct main;
    private RecyclerView list;

    /**
     * Must run after the diaries are stored, since the list is read when the activity is set up;
     * later changes need a refresh_diary_fg event.
     */
    private void open() {
        main = Robolectric.buildActivity(MainAct.class).setup().get();
        list = main.findViewById(R.id.rv);
    }

    private List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (View row : rows(list)) {
            texts.add(row.findViewById(R.id.vipHintLayout).getVisibility() == View.VISIBLE ? "VIP" : text(row, R.id.contentText));
        }
        return texts;
    }

    /**
     * Takes the next intent main started and asserts its target class; each call consumes one
     * intent.
     */
    private Intent started(Class<?> type) {
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Triggers the list's auto refresh through the bus, then runs the main looper's tasks due
     * within the next 2 seconds, so delayed refresh work gets to run.
     */
    private void pull() {
        EventPoster.postMessage("autoRefresh", "", EventBus.getDefault());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    @Test
    public void listIsNewestFirstWithMonthHeadersAndTextMaskedWhenHidden() {
        login(7);
        // The diaries are stored out of date order; the list sorts newest first: 5 January 2024,
        // then 20 and 10 November 2023.
        diary("十一月上", "日常", day(2023, 11, 10));
        diary("一月", "日常", day(2024, 1, 5));
        diary("十一月下", "日常", day(2023, 11, 20));
        open();
        assertEquals(List.of("VIP", "一月", "十一月下", "十一月上"), texts());
        List<View> rows = rows(list);
        // A month header appears only on the first row of its month, so row 3 (10 November) shares
        // 2023年11月 with row 2 and hides its header.
        assertEquals("2024年01月", text(rows.get(1), R.id.yearMonthText));
        assertEquals("2023年11月", text(rows.get(2), R.id.yearMonthText));
        assertEquals(View.GONE, rows.get(3).findViewById(R.id.yearMonthLayout).getVisibility());
        assertEquals("20", text(rows.get(2), R.id.dayText));

        // "hide text" in the settings
        SPUtils.putData("switch_yc", "y");
        // With switch_yc set to "y", a refresh masks every diary text with a fixed run of
        // asterisks, while the VIP row is unchanged.
        EventPoster.postMessage("refresh_diary_fg", "", EventBus.getDefault());
        assertEquals(List.of("VIP", "* * * * * * * * *", "* * * * * * * * *", "* * * * * * * * *"), texts());
    }

    @Test
    public void emptyListShowsTheWelcomeRowWhichOpensTheEditor() {
        login(7);
        open();
        // With no diaries, only the welcome row shows, without the VIP row.
        assertEquals(List.of("欢迎来到日记，快来记录一篇日记吧~"), texts());
        rows(list).get(0).findViewById(R.id.itemLayout).performClick();
        started(AddDiaryAct.class);
    }

    @Test
    public void vipHintRowOpensVipThroughTheLoginCheckAndIsDismissedForGood() {
        diary("一篇", "日常", day(2024, 1, 5));
        open();
        // Not logged in, the hint's cancel text leads to login with a toast; after login(7), the
        // same text opens VIP with open_type adap.
        rows(list).get(0).findViewById(R.id.vipCancelText).performClick();
        started(LoginAct.class);
        assertEquals("请您先登录", ShadowToast.getTextOfLatestToast());

        login(7);
        rows(list).get(0).findViewById(R.id.vipCancelText).performClick();
        assertEquals("adap", started(VIPAct.class).getStringExtra("open_type"));

        // The confirm text removes the hint row, and the row stays gone after a refresh.
        rows(list).get(0).findViewById(R.id.vipConfirmText).performClick();
        assertEquals(List.of("一篇"), texts());
        EventPoster.postMessage("refresh_diary_fg", "", EventBus.getDefault());
        assertEquals(List.of("一篇"), texts());
    }

    @Test
    public void searchFiltersAsYouTypeAndClearingOrBackClosesIt() {
        login(7);
        // With mZDLTv set to 1, none of the lists in this test include the VIP row, even after
        // search closes.
        SPUtils.putData("mZDLTv", 1);
        diary("去海边", "旅行", day(2024, 1, 5));
        diary("在家看书", "日常", day(2024, 1, 6));
        open();
        // Opening search shows the edit bar and hides the calendar button.
        main.findViewById(R.id.search_iv).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ed_lin).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.calender_iv).getVisibility());
        EditText search = main.findViewById(R.id.search_edit);
        // Each setText filters at once on any part of the text.
        search.setText("海");
        assertEquals(List.of("去海边"), texts());
        search.setText("书");
        assertEquals(List.of("在家看书"), texts());

        // The delete icon clears the text, closes the bar and restores both diaries.
        main.findViewById(R.id.delete_iv).performClick();
        assertEquals("", search.getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.ed_lin).getVisibility());
        assertEquals(List.of("在家看书", "去海边"), texts());

        main.findViewById(R.id.search_iv).performClick();
        search.setText("海");
        // Back with search open closes the search instead of finishing the activity.
        main.onBackPressed();
        assertEquals(View.GONE, main.findViewById(R.id.ed_lin).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.search_iv).getVisibility());
        assertEquals(List.of("在家看书", "去海边"), texts());
        assertFalse(main.isFinishing());
    }

    @Test
    public void categoryFilterShowsOneCategoryAndAllCategoriesShowsEverything() {
        login(7);
        diary("去海边", "旅行", day(2024, 1, 5));
        diary("在家看书", "日常", day(2024, 1, 6));
        diary("爬山", "旅行", day(2024, 1, 7));
        open();
        // The category dialog lists all categories with the total, then each category with its
        // count, then an edit entry; 旅行 has 2 of the 3 diaries.
        main.findViewById(R.id.more_iv).performClick();
        Dialog types = ShadowDialog.getLatestDialog();
        RecyclerView typeList = types.findViewById(R.id.mRv);
        List<String> names = new ArrayList<>();
        for (View row : rows(typeList)) {
            names.add(text(row, R.id.type_name) + text(row, R.id.count_view));
        }
        assertEquals(List.of("全部分类3", "旅行2", "日常1", "编辑分类"), names);
        // Picking a category closes the dialog, and the filtered list drops the VIP row.
        row(typeList, R.id.type_name, "旅行").findViewById(R.id.type_name).performClick();
        assertFalse(types.isShowing());
        assertEquals(List.of("爬山", "去海边"), texts());

        main.findViewById(R.id.more_iv).performClick();
        // 全部分类 restores every diary and the VIP row.
        row(ShadowDialog.getLatestDialog().findViewById(R.id.mRv), R.id.type_name, "全部分类").findViewById(R.id.type_name).performClick();
        assertEquals(List.of("VIP", "爬山", "在家看书", "去海边"), texts());
    }

    @Test
    public void pullToSyncAsksForVipWhenNotVip() {
        login(7);
        diary("一篇", "日常", day(2024, 1, 5));
        open();
        // User 7 is not VIP, so pulling shows the VIP hint dialog; its yes button opens VIP with
        // open_type my, and the diary's remark stays null.
        pull();
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint instanceof VIPHintDialog && hint.isShowing());
        hint.findViewById(R.id.vept_yes_tv).performClick();
        assertEquals("my", started(VIPAct.class).getStringExtra("open_type"));
        assertNull(DBHelper.getInstance().getAllDiaryData().get(0).getRemark());
    }

    @Test
    public void pullToSyncUploadsAndPullsBackForVip() {
        login(8);
        // User 8 is marked paid on the server the tests use, and the pull waits for SPUtils.isVip,
        // so it syncs; the test then waits for remark1 "1" on the local row.
        StandInServer.markPaid(8, "永久版");
        SdDiaryData local = diary("要备份的", "日常", day(2024, 1, 5));
        open();
        waitFor(SPUtils::isVip);
        pull();
        waitFor(() -> "1".equals(DBHelper.getInstance().getDiaryDataById(local.getId()).getRemark1()));

        // gone from this phone: the next pull brings it back from the server
        DBHelper.getInstance().deleteDiaryData(local.getId());
        // The refresh after the local delete shows the empty list, so only the next pull can
        // restore the row.
        EventPoster.postMessage("refresh_diary_fg", "", EventBus.getDefault());
        assertEquals(List.of("欢迎来到日记，快来记录一篇日记吧~"), texts());
        pull();
        waitFor(() -> texts().equals(List.of("要备份的")));
    }

    @Test
    public void writeButtonGoesThroughTheLoginCheckAndCalendarButtonOpensTheCalendar() {
        open();
        // Before login, the write button leads to login; after login(7), it opens the editor, and
        // the calendar button opens the calendar.
        main.findViewById(R.id.add_fb).performClick();
        started(LoginAct.class);
        login(7);
        main.findViewById(R.id.add_fb).performClick();
        started(AddDiaryAct.class);
        main.findViewById(R.id.calender_iv).performClick();
        started(DateSelectAct.class);
    }
}
