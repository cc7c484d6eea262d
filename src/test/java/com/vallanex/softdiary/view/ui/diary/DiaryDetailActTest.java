/*
 * Robolectric tests of the diary detail screen, which is reached by tapping a row in the main list
 * or in the calendar's day list. The @Before method signs in user 7 and stores three diaries on
 * the 1st of this month at 8, 9 and 10 o'clock, gives the middle one background music, and then
 * builds the main activity whose list every test reads. Each test clicks a row, takes the intent
 * that activity started from its shadow and builds DiaryDetailAct from it. It then works through
 * the visible pager page (delete, share, edit, the VIP banner and attachments) and checks both the
 * database and the main list afterwards.
 */
package com.vallanex.softdiary.view.ui.diary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallanex.softdiary.R;
import com.vallanex.softdiary.common.model.SdDiaryData;
import com.vallanex.softdiary.common.utils.SPUtils;
import com.vallanex.softdiary.db.DBHelper;
import com.vallanex.softdiary.view.base.MainAct;
import com.vallanex.softdiary.view.ui.diary.act.AddDiaryAct;
import com.vallanex.softdiary.view.ui.diary.act.DateSelectAct;
import com.vallanex.softdiary.view.ui.diary.act.DiaryDetailAct;
import com.vallanex.softdiary.view.ui.diary.act.PreviewAct;
import com.vallanex.softdiary.view.ui.my.act.VIPAct;

import org.joda.time.LocalDate;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class DiaryDetailActTest extends DiaryAppTest {

    /**
     * Music data is a title, then %%%, then the file URL; the music test shows that the page
     * displays only the title part.
     */
    private static final String SONG = "午后%%%http://203.0.113.10:8080/qing-1.0/music/file/2.wav";
    private MainAct main;
    private RecyclerView list;

    @Before
    public void threeDiaries() {
        // Gives every data source a 60-second duration, so the shadow media player can prepare and
        // play the song.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        login(7);
        LocalDate first = LocalDate.now().withDayOfMonth(1);
        diary("一", "日常", first.toDateTimeAtStartOfDay().plusHours(8).toDate());
        // The music is set after insertion and written back with updateDiaryData, so the stored
        // row for 二 carries SONG.
        SdDiaryData two = diary("二", "旅行", first.toDateTimeAtStartOfDay().plusHours(9).toDate());
        two.setMusicData(SONG);
        DBHelper.getInstance().updateDiaryData(two);
        diary("三", "日常", first.toDateTimeAtStartOfDay().plusHours(10).toDate());
        // Built only after the three diaries are stored, so the list loads all of them on setup.
        main = Robolectric.buildActivity(MainAct.class).setup().get();
        list = main.findViewById(R.id.rv);
    }

    /**
     * Reads the laid-out rows from top to bottom; a row whose VIP hint is visible is recorded as
     * "VIP" instead of its text, so assertions can include the hint row as the first entry.
     */
    private List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (View row : rows(list)) {
            texts.add(row.findViewById(R.id.vipHintLayout).getVisibility() == View.VISIBLE ? "VIP" : text(row, R.id.contentText));
        }
        return texts;
    }

    /**
     * Clicks the row with the matching text, then builds the detail from the intent that main
     * started, because Robolectric does not launch started activities by itself.
     */
    private DiaryDetailAct openFromList(String text) {
        row(list, R.id.contentText, text).findViewById(R.id.itemLayout).performClick();
        return Robolectric.buildActivity(DiaryDetailAct.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** The detail of the diary tapped in the calendar's list of the 1st of this month. */
    private DiaryDetailAct openFromCalendar(String text) {
        DateSelectAct calendar = Robolectric.buildActivity(DateSelectAct.class).setup().get();
        pick(calendar, LocalDate.now().withDayOfMonth(1));
        row(calendar.mRv, R.id.contentText, text).findViewById(R.id.itemLayout).performClick();
        // The intent is taken from the calendar's shadow, so a detail built this way has been
        // opened through the calendar path.
        return Robolectric.buildActivity(DiaryDetailAct.class, shadowOf(calendar).getNextStartedActivity()).setup().get();
    }

    private static String shown(DiaryDetailAct detail) {
        // The diary at the pager's current position in the adapter's list, identified by its text.
        return detail.adapter.diaries.get(detail.mViewPager.getCurrentItem()).getTextData();
    }

    /**
     * The pager keeps neighbouring pages as children too, so the shown page is found by matching
     * its text against shown() rather than by child index; the test fails if no laid-out page
     * matches.
     */
    private static View page(DiaryDetailAct detail) {
        for (int i = 0; i < detail.mViewPager.getChildCount(); i++) {
            View page = detail.mViewPager.getChildAt(i);
            if (((TextView) page.findViewById(R.id.px_view_text)).getText().toString().equals(shown(detail))) {
                return page;
            }
        }
        throw new AssertionError("page not laid out");
    }

    private static void confirm(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        waitFor(() -> true);
    }

    @Test
    public void pagesStartAtTheTappedDiaryAlsoDuringASearch() {
        // The pager follows the list order, newest first, so 三, 二 and 一 sit at 0, 1 and 2; opening
        // 二 starts at 1, and the first opening also shows the swipe hint dialog.
        DiaryDetailAct detail = openFromList("二");
        assertEquals(3, detail.adapter.getCount());
        assertEquals("二", shown(detail));
        assertEquals("左右滑动可查看其他日期的日记哦", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // Position 2 holds 一, the 8 o'clock diary.
        detail.mViewPager.setCurrentItem(2);
        assertEquals("一", shown(detail));

        // With a search for 一 active, the list holds only that row, and the detail still starts on
        // the tapped diary.
        main.findViewById(R.id.search_iv).performClick();
        ((EditText) main.findViewById(R.id.search_edit)).setText("一");
        assertEquals("一", shown(openFromList("一")));
    }

    @Test
    public void eachPagePlaysItsOwnMusic() {
        DiaryDetailAct detail = openFromList("二");
        // Opening 二 starts its music; moving to 一, which has none, stops the player, and the page
        // shows the no-music label.
        waitFor(() -> detail.playerUtils.mediaPlayer.isPlaying());
        assertEquals("午后", ((TextView) page(detail).findViewById(R.id.txt_song)).getText().toString());
        detail.mViewPager.setCurrentItem(2);
        waitFor(() -> !detail.playerUtils.mediaPlayer.isPlaying());
        assertEquals("暂无背景音乐", ((TextView) page(detail).findViewById(R.id.txt_song)).getText().toString());
    }

    @Test
    public void deleteAfterConfirmingMovesTheDiaryToTheBinAndOffTheList() {
        DiaryDetailAct detail = openFromList("二");
        // The negative button of the confirm dialog keeps the detail open; the positive button
        // deletes the diary and finishes the detail.
        page(detail).findViewById(R.id.img_del).performClick();
        confirm(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(detail.isFinishing());
        page(detail).findViewById(R.id.img_del).performClick();
        confirm(DialogInterface.BUTTON_POSITIVE);
        assertTrue(detail.isFinishing());
        // 二 leaves the list while the VIP hint row stays on top.
        assertEquals(List.of("VIP", "三", "一"), texts());
        // The row stays in the database with state 2 and remark1 "0" instead of being removed.
        SdDiaryData binned = DBHelper.getInstance().getDiaryDataByText("二").get(0);
        assertEquals(2, (int) binned.getState());
        assertEquals("0", binned.getRemark1());
    }

    @Test
    public void deletingADiaryTheListDoesNotShowLeavesTheListAlone() {
        // A search for 三 narrows the main list first; deleting 一 from the calendar must not bring
        // the hidden rows back.
        main.findViewById(R.id.search_iv).performClick();
        ((EditText) main.findViewById(R.id.search_edit)).setText("三");
        DiaryDetailAct detail = openFromCalendar("一");
        assertEquals("一", shown(detail));
        page(detail).findViewById(R.id.img_del).performClick();
        confirm(DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of("三"), texts());
        assertEquals(2, (int) DBHelper.getInstance().getDiaryDataByText("一").get(0).getState());
    }

    @Test
    public void aClosedDetailIsNoLongerHeld() {
        // Creating and destroying a detail with no intent must clear the static instance field.
        Robolectric.buildActivity(DiaryDetailAct.class).setup().destroy();
        assertNull(DiaryDetailAct.instance);
    }

    @Test
    public void shareSendsTheTextToAChooser() {
        DiaryDetailAct detail = openFromList("三");
        // Share starts a chooser around a plain-text intent whose text is the diary followed by a
        // tab-indented signature line, and leaves no dialog showing.
        page(detail).findViewById(R.id.img_isShare).performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertEquals("三\n\t\t\t\t\t\t\t\t --来自日记", share.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void editFromTheCalendarOpensTheEditorAndSavingReplacesThatDiarysRow() {
        DiaryDetailAct detail = openFromCalendar("一");
        // Tapping edit finishes the detail and starts the editor prefilled with the diary's text
        // and the location and weather it was stored with.
        page(detail).findViewById(R.id.fab_editNote).performClick();
        assertTrue(detail.isFinishing());
        AddDiaryAct editor = Robolectric.buildActivity(AddDiaryAct.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        assertEquals("一", editor.mEditor.getText().toString());
        assertEquals("家", editor.mLocTv.getText().toString());
        assertEquals("晴", editor.mWeatherTv.getText().toString());
        editor.mEditor.setText("一（改）");
        editor.mDoneIv.performClick();
        assertTrue(editor.isFinishing());
        // Saving replaces the row in place: the edited text stays last as the 8 o'clock diary, and
        // the database still holds three diaries, not four.
        assertEquals(List.of("VIP", "三", "二", "一（改）"), texts());
        assertEquals(3, DBHelper.getInstance().getAllDiaryData().size());
    }

    @Test
    public void backupBannerOpensVipForANonVipUser() {
        // User 7 is not VIP, so the backup banner is visible; its click starts VIP with open_type
        // DiaryPagerAdapter, read from main's shadow.
        View page = page(openFromList("三"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.lin_isVip).getVisibility());
        page.findViewById(R.id.txt_isVip).performClick();
        Intent vip = shadowOf(main).getNextStartedActivity();
        assertEquals(VIPAct.class.getName(), vip.getComponent().getClassName());
        assertEquals("DiaryPagerAdapter", vip.getStringExtra("open_type"));
    }

    @Test
    public void anAttachmentOpensInThePreviewWithoutDelete() throws Exception {
        // A one-byte file is enough to give an existing path to attach.
        File picture = new File(main.getFilesDir(), "a.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{1});
        }
        SdDiaryData three = DBHelper.getInstance().getDiaryDataByText("三").get(0);
        three.setImgData(picture.getPath());
        DBHelper.getInstance().updateDiaryData(three);
        // mZDLTv is set and the list refreshed, so the updated diary is reloaded before it is
        // opened.
        SPUtils.putData("mZDLTv", 1);
        main.mDiaryFg.diaryAdapter.refresh();

        DiaryDetailAct detail = openFromList("三");
        RecyclerView images = page(detail).findViewById(R.id.rv_img);
        rows(images).get(0).findViewById(R.id.item_dd_data_iv).performClick();
        // The preview is started for a result, so it is read with getNextStartedActivityForResult.
        Intent preview = shadowOf(detail).getNextStartedActivityForResult().intent;
        PreviewAct act = Robolectric.buildActivity(PreviewAct.class, preview).setup().get();
        // The preview receives the picture path as its first image and keeps its delete button
        // gone.
        assertEquals(picture.getPath(), ((app.adapter.ImagePagerAdapter) act.mImgVp.getAdapter()).images.get(0));
        assertEquals(View.GONE, act.mDeleteIv.getVisibility());
    }
}
