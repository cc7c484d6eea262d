/*
 * Drives the found tab's three lists (newest, hot and mine) and their rows against the local test
 * server through the real main screen. Each test publishes diaries with the base class, opens the
 * tab, waits for replies with await, and pulls the list up or down through touch events. Offline
 * cases point the proxy at the hang-up port, so the lists must fall back to rows cached in
 * SdDiaryDataDBHelper by type: "0" for newest, and "11" for the rows the offline hot test inserts.
 * Row tests bind a holder with row() and click its views, then check the counts the server returns
 * and the intents started on the main activity.
 */
package com.vallanex.softdiary.view.ui.found.son;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.vallanex.softdiary.ApplicationData;
import com.vallanex.softdiary.common.model.Newest;
import com.vallanex.softdiary.common.model.Result;
import com.vallanex.softdiary.common.utils.StorageUtil;
import com.vallanex.softdiary.db.SdDiaryDataDBHelper;
import com.vallanex.softdiary.view.ui.found.FoundFg;
import com.vallanex.softdiary.view.ui.found.FoundTest;
import com.vallanex.softdiary.view.ui.my.act.LoginAct;
import com.vallanex.softdiary.view.ui.my.act.ReportAct;

import app.adapter.DiaryListAdapter2;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

public class FoundListsTest extends FoundTest {

    /**
     * Joins the rows' texts with commas, so that a whole list and its order can be compared in one
     * assertion, for example "n0,n1".
     */
    private static String texts(List<Newest> rows) {
        return rows.stream().map(Newest::getTextData).collect(Collectors.joining(","));
    }

    /**
     * Only the type is set on the query object; the result is every row cached under that type.
     */
    private static List<Newest> cached(String type) {
        Newest of = new Newest();
        of.setType(type);
        return SdDiaryDataDBHelper.getInstance().queryByType(of);
    }

    /**
     * Page 0 of the pager is the newest list. idle(200) lets it post its first request, and
     * refreshed waits until the header has closed, because a later pull is not taken while a
     * refresh runs.
     */
    private NewestFg newest() {
        FoundFg found = foundTab();
        NewestFg fg = (NewestFg) found.pagerAdapter.getItem(0);
        idle(200);
        refreshed((View) fg.mRefreshLayout);
        return fg;
    }

    @Test
    public void newestShowsItsCacheThenAPullReplacesListAndCache() throws Exception {
        // The two diaries are 1 and 2 minutes old, so n0 is the newer one and comes first in the
        // list by time. Row 99 exists only in the local cache.
        publish(1, "n", 1, 2);
        Newest kept = new Newest();
        kept.setId(99);
        kept.setUid(9);
        kept.setTextData("cached");
        kept.setCreateTime(String.valueOf(System.currentTimeMillis()));
        kept.setType("0");
        SdDiaryDataDBHelper.getInstance().insertData(kept);

        // Offline the first load fails and shows its toast, and the screen keeps only the cached
        // row.
        offline(true);
        NewestFg fg = newest();
        await(() -> "网络出错".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("cached", texts(fg.adapter.items));

        // Back online, a pull down fetches the server page. Afterwards the cache under "0" matches
        // that page, so row 99 has left both the list and the cache.
        offline(false);
        pullDown((View) fg.mRefreshLayout, fg.recyclerView);
        await(() -> fg.adapter.getItemCount() == 2);
        assertEquals("n0,n1", texts(fg.adapter.items));
        assertEquals("n0,n1", texts(cached("0")));
    }

    @Test
    public void newestLoadsOlderPagesByTimeAndFromTheCacheOffline() throws Exception {
        // The ages run from 1 to 22 minutes, so n0 is the newest and n21 the oldest. The first
        // page holds 20 rows, so the pull up must bring exactly n20 and n21.
        publish(1, "n", minutes(22));
        NewestFg fg = newest();
        await(() -> fg.adapter.getItemCount() == 20);
        pullUp((View) fg.mRefreshLayout, fg.recyclerView);
        await(() -> fg.adapter.getItemCount() == 22);
        assertEquals("n21", fg.adapter.items.get(21).getTextData());

        // The new fragment starts from the 22 rows cached by the earlier loads but still shows a
        // page of 20. The offline pull up serves the remaining two from the cache.
        offline(true);
        NewestFg again = newest();
        assertEquals(20, again.adapter.getItemCount());
        pullUp((View) again.mRefreshLayout, again.recyclerView);
        await(() -> again.adapter.getItemCount() == 22);
        assertEquals("n20,n21", texts(again.newests.subList(20, 22)));
    }

    @Test
    public void hotLoadsLessLikedPagesAndFromTheCacheOffline() throws Exception {
        // On the fresh server the 21 diaries get ids 1 to 21. After one like each on ids 1 to 20,
        // id 21 is the only unliked one, so it falls to the second page.
        publish(1, "h", minutes(21));
        for (int id = 1; id <= 20; id++) {
            like(2, id);
        }
        HotFg hot = (HotFg) foundTab().pagerAdapter.getItem(1);
        idle(200);
        await(() -> hot.adapter.getItemCount() == 20);
        // The remark carries the like count as a string: "1" on the last row of page one and "0"
        // on id 21.
        assertEquals("1", hot.adapter.items.get(19).getRemark());
        pullUp((View) hot.hotrefreshLayout, hot.recyclerView);
        await(() -> hot.adapter.getItemCount() == 21);
        assertEquals(21, (int) hot.adapter.items.get(20).getId());
        assertEquals("0", hot.adapter.items.get(20).getRemark());

        offline(true);
        HotFg again = (HotFg) foundTab().pagerAdapter.getItem(1);
        idle(200);
        assertEquals(20, again.adapter.getItemCount());
        pullUp((View) again.hotrefreshLayout, again.recyclerView);
        await(() -> again.adapter.getItemCount() == 21);
        assertEquals(21, (int) again.newestList.get(20).getId());
    }

    @Test
    public void hotOfflineAlsoLoadsTheCachedRowsTiedOnLikesWithThePagesLast() throws Exception {
        // All 21 rows tie at zero likes under type "11". With no server reachable, the hot list
        // shows 20 of them, and the pull up must still reach h21 as the last row.
        for (int id = 1; id <= 21; id++) {
            Newest row = new Newest();
            row.setId(id);
            row.setUid(9);
            row.setTextData("h" + id);
            row.setRemark("0");
            row.setType("11");
            row.setCreateTime(String.valueOf(System.currentTimeMillis()));
            SdDiaryDataDBHelper.getInstance().insertData(row);
        }
        offline(true);
        HotFg hot = (HotFg) foundTab().pagerAdapter.getItem(1);
        idle(200);
        assertEquals(20, hot.adapter.getItemCount());
        pullUp((View) hot.hotrefreshLayout, hot.recyclerView);
        await(() -> hot.adapter.getItemCount() == 21);
        assertEquals("h21", hot.newestList.get(20).getTextData());
    }

    @Test
    public void mineAsksToLogInThenListsTheUsersPublicDiaries() {
        // User 6's one diary must not show. Counts of exactly 20 and then 21 match only user 5's
        // diaries.
        publish(5, "mine", minutes(21));
        publish(6, "other", 3);
        MySonFg mine = (MySonFg) foundTab().pagerAdapter.getItem(2);
        assertEquals(View.VISIBLE, mine.go_login.getVisibility());
        assertEquals(View.GONE, mine.line_refresh.getVisibility());
        mine.go_login.performClick();
        assertEquals(LoginAct.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // After the login is saved, the login-success Result posted on the bus hides the prompt.
        // Pausing and resuming the screen then brings the list's load.
        login(5);
        Result loggedIn = new Result();
        loggedIn.setData("登录成功");
        EventBus.getDefault().post(loggedIn);
        assertEquals(View.GONE, mine.go_login.getVisibility());
        mainScreen.pause().resume();
        idle(200);
        await(() -> mine.adapter.getItemCount() == 20);
        assertEquals("mine0", mine.adapter.items.get(0).getTextData());
        assertEquals(View.VISIBLE, mine.line_refresh.getVisibility());
        assertEquals(View.GONE, mine.tv_hint.getVisibility());
        pullUp((View) mine.myrefreshLayout, mine.recyclerView);
        await(() -> mine.adapter.getItemCount() == 21);
        assertEquals("mine20", mine.newests.get(20).getTextData());
    }

    @Test
    public void mineWithoutPublicDiariesShowsTheHint() {
        // User 7 has published nothing, so both hint views show and the refresh layout stays
        // hidden.
        publish(6, "other", 3);
        login(7);
        MySonFg mine = (MySonFg) foundTab().pagerAdapter.getItem(2);
        idle(200);
        await(() -> mine.tv_hint.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, mine.tv_hint1.getVisibility());
        assertEquals(View.GONE, mine.line_refresh.getVisibility());
    }

    @Test
    public void aLikeAndItsUndoTakeTheServersCountAndLoggedOutOnlyTheShownOne() {
        // Liked once by user 2 before user 3 logs in, so the row opens with a count of 1 and an
        // unchecked button.
        publish(1, "d", 1);
        like(2, 1);
        login(3);
        NewestFg fg = newest();
        await(() -> fg.adapter.getItemCount() == 1);
        DiaryListAdapter2.DiaryViewHolder row = (DiaryListAdapter2.DiaryViewHolder) row(fg.recyclerView, 0);
        assertEquals("1", row.likeCountView.getText().toString());
        assertFalse(row.likeButton.isChecked());

        // The count after the like click comes from the server's reply, hence the await. The click
        // on the layout then undoes the like.
        row.likeButton.performClick();
        await(() -> "2".equals(row.likeCountView.getText().toString()));
        assertTrue(row.likeButton.isChecked());
        row.likeLayout.performClick();
        await(() -> "1".equals(row.likeCountView.getText().toString()));
        assertFalse(row.likeButton.isChecked());

        // Logged out, the click changes only the shown count, at once and with no reply. The pull
        // down then restores the server's count of 1.
        StorageUtil.logout(ApplicationData.appContext);
        row.likeButton.performClick();
        assertEquals("2", row.likeCountView.getText().toString());
        pullDown((View) fg.mRefreshLayout, fg.recyclerView);
        await(() -> "1".equals(((DiaryListAdapter2.DiaryViewHolder) row(fg.recyclerView, 0)).likeCountView.getText().toString()));
    }

    @Test
    public void onlyTheLikedIdIsMarkedNotOnesItBeginsWith() {
        // The twelve diaries get ids 1 to 12. Id 1 is the leading digit of 12, so the loop
        // requires the mark on id 12 alone and not on id 1.
        publish(1, "d", minutes(12));
        like(3, 12);
        login(3);
        NewestFg fg = newest();
        await(() -> fg.adapter.getItemCount() == 12);
        for (int p = 0; p < 12; p++) {
            int id = fg.adapter.items.get(p).getId();
            // row() lays out the list and scrolls, so position p is bound even when it lies
            // outside the 800-pixel viewport.
            assertEquals(id == 12, ((DiaryListAdapter2.DiaryViewHolder) row(fg.recyclerView, p)).likeButton.isChecked());
        }
    }

    @Test
    public void aRowSharesAsTextReportsAndOpensItsDetail() {
        publish(1, "d", 1);
        NewestFg fg = newest();
        await(() -> fg.adapter.getItemCount() == 1);
        DiaryListAdapter2.DiaryViewHolder row = (DiaryListAdapter2.DiaryViewHolder) row(fg.recyclerView, 0);
        // The row must be laid out to the full width of the list.
        assertEquals(fg.recyclerView.getWidth(), row.itemView.getWidth());

        // The share click starts a chooser whose EXTRA_INTENT is an ACTION_SEND intent. Its text
        // begins with the diary text d0 and a newline.
        row.shareView.performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("d0\n"));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(" --来自日记"));

        row.reportView.performClick();
        Intent report = shadowOf(main).getNextStartedActivity();
        assertEquals(ReportAct.class.getName(), report.getComponent().getClassName());
        // The report screen takes the diary id as a string, while the detail screen below takes
        // the diary and author ids as ints.
        assertEquals("1", report.getStringExtra("diaryId"));

        row.itemView.performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsetDetailAct.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("sddiaryid", 0));
        assertEquals(1, detail.getIntExtra("uid", 0));
    }
}
