/*
 * Robolectric tests of the click listeners on list rows. They build on FoundTest's helpers for
 * seeding server data, logging in, idling and polling. The first test likes and unlikes rows in
 * LikeAct, then reopens the activity to see which likes the server kept. The second checks the VIP
 * hint row that the diary tab puts first: it needs a login before opening VIPAct, and it can be
 * dismissed. The third binds rows out of order to show that the month header depends on the row's
 * position.
 */
package app.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.vallanex.softdiary.common.model.SdDiaryData;
import com.vallanex.softdiary.common.utils.SPUtils;
import com.vallanex.softdiary.db.DBHelper;
import com.vallanex.softdiary.view.base.MainAct;
import com.vallanex.softdiary.view.ui.diary.DiaryFg;
import com.vallanex.softdiary.view.ui.found.FoundTest;
import com.vallanex.softdiary.view.ui.my.act.LikeAct;
import com.vallanex.softdiary.view.ui.my.act.LoginAct;
import com.vallanex.softdiary.view.ui.my.act.VIPAct;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RowListenersTest extends FoundTest {

    @Test
    public void likedRowsUndoALikeWithTheServersCountAndACollect() {
        // Seeds data through FoundTest's helpers and a direct server post, then logs in as user 3
        // before LikeAct is built.
        publish(1, "d", 1);
        like(2, 1);
        like(3, 1);
        post("sdstar/everyclickzan", "uid", "3", "starIds", "2");
        login(3);

        LikeAct likes = Robolectric.buildActivity(LikeAct.class).setup().get();
        idle(200);
        // Expects two rows, the essay first with an image holder and the diary second with an
        // avatar holder; the casts below fail if that order changes.
        await(() -> likes.likeItems.size() == 2);
        NewestAdapter.ImageItemHolder essay = (NewestAdapter.ImageItemHolder) row(likes.recyclerView, 0);
        NewestAdapter.AvatarItemHolder diary = (NewestAdapter.AvatarItemHolder) row(likes.recyclerView, 1);
        // The diary's like count reads 2 before any click.
        assertEquals("2", diary.remarkText.getText().toString());

        // Clicking the whole like area unlikes: the count drops from the server's 2 to 1 and the
        // button unchecks.
        diary.likeLayout.performClick();
        await(() -> "1".equals(diary.remarkText.getText().toString()));
        assertFalse(diary.likeButton.isChecked());
        // The essay row unlikes through its wider click area, not its button.
        essay.clickArea.performClick();
        await(() -> !essay.likeButton.isChecked());
        // Clicking the button itself likes the diary again, so the count goes back to 2.
        diary.likeButton.performClick();
        await(() -> "2".equals(diary.remarkText.getText().toString()));
        assertTrue(diary.likeButton.isChecked());

        // A fresh LikeAct reloads from the server: the unliked essay is gone and only the re-liked
        // diary, text "d0", remains.
        LikeAct again = Robolectric.buildActivity(LikeAct.class).setup().get();
        idle(200);
        await(() -> again.likeItems.size() == 1);
        assertEquals("d0", again.likeItems.get(0).getTextData());
    }

    @Test
    public void theVipHintRowDismissesOrOpensVip() {
        SdDiaryData diary = new SdDiaryData();
        diary.setTextData("今天");
        diary.setState(0);
        diary.setCreateTime(new Date());
        DBHelper.getInstance().addDiaryData(diary);
        // The card setting is stored before MainAct starts; with it, the adapter puts a "hint_vip"
        // row at position 0.
        SPUtils.putData("set_card", 1);
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        DiaryFg diaries = (DiaryFg) main.getSupportFragmentManager().findFragmentByTag("diary");
        DiaryListAdapter.DiaryViewHolder hint = (DiaryListAdapter.DiaryViewHolder) row(diaries.mRv, 0);
        assertEquals("hint_vip", diaries.diaryAdapter.diaries.get(0).getImgData());

        // While logged out, the cancel text starts LoginAct instead of VIPAct.
        hint.vipCancelText.performClick();
        assertEquals(LoginAct.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        login(4);
        // After login, the same click opens VIPAct tagged with open_type "adap".
        hint.vipCancelText.performClick();
        Intent vip = shadowOf(main).getNextStartedActivity();
        assertEquals(VIPAct.class.getName(), vip.getComponent().getClassName());
        assertEquals("adap", vip.getStringExtra("open_type"));

        int rows = diaries.diaryAdapter.getItemCount();
        // Confirm stores mZDLTv as 1 and removes exactly that one row from the adapter's list.
        hint.vipConfirmText.performClick();
        assertEquals(1, (int) SPUtils.getData("mZDLTv", 0));
        assertEquals(rows - 1, diaries.diaryAdapter.getItemCount());
        assertTrue(diaries.diaryAdapter.diaries.stream().noneMatch(d -> "hint_vip".equals(d.getImgData())));
    }

    @Test
    public void theMonthHeaderSitsOnTheMonthsFirstRowWhicheverRowBindsFirst() {
        // All three rows get the current time, so they share one month and only row 0 should carry
        // the header.
        List<SdDiaryData> rows = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            SdDiaryData diary = new SdDiaryData();
            diary.setTextData("d" + i);
            diary.setCreateTime(new Date());
            rows.add(diary);
        }
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        DiaryListAdapter adapter = new DiaryListAdapter(main, rows, "dateselectact");
        DiaryListAdapter.DiaryViewHolder last = (DiaryListAdapter.DiaryViewHolder) adapter.onCreateViewHolder(new FrameLayout(main), 0);
        DiaryListAdapter.DiaryViewHolder first = (DiaryListAdapter.DiaryViewHolder) adapter.onCreateViewHolder(new FrameLayout(main), 0);
        // Binding position 2 first must still hide its header, so the header choice depends on the
        // position, not on which row was bound earlier.
        adapter.onBindViewHolder(last, 2);
        adapter.onBindViewHolder(first, 0);
        assertEquals(View.GONE, last.yearMonthLayout.getVisibility());
        assertEquals(View.VISIBLE, first.yearMonthLayout.getVisibility());
    }
}
