/*
 * Robolectric tests for the diary editor. They cover its text helpers, background, weather,
 * category, share state, location, music, image, video and voice attachments, preview removal,
 * saving and cancelling. Each test starts with user 7 logged in, the needed permissions granted,
 * every media source faked at 60 seconds, and a fresh editor. The helpers click views, read
 * labels, answer or tap rows in the most recent dialog, write small files to the cache, and feed
 * picker results back to the editor. Most checks read the editor's views, the shared add-data
 * lists in SPUtils, or the local diary store.
 */
package com.vallanex.softdiary.view.ui.diary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.LocationClient;
import com.vallanex.softdiary.R;
import com.vallanex.softdiary.common.model.SdDiaryData;
import com.vallanex.softdiary.common.utils.SPUtils;
import com.vallanex.softdiary.common.videoeditor.ui.activity.TrimVideoActivityVideo;
import com.vallanex.softdiary.db.DBHelper;
import com.vallanex.softdiary.view.base.MainAct;
import com.vallanex.softdiary.view.dialog.AddDiaryDataDialog;
import com.vallanex.softdiary.view.ui.diary.act.AddDiaryAct;
import com.vallanex.softdiary.view.ui.diary.act.PreviewAct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AddDiaryActTest extends DiaryAppTest {

    /**
     * The label for the private state, which the editor shows by default.
     */
    private static final String PRIVATE = "私密日记（不会分享到发现）";
    private AddDiaryAct editor;

    @Before
    public void openEditor() {
        // Saved diaries must carry this user id.
        login(7);
        // Location, storage, camera and audio are granted up front, so the flows below do not stop
        // at runtime permission prompts.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        editor = Robolectric.buildActivity(AddDiaryAct.class).setup().get();
    }

    @After
    public void noLocation() {
        // The system properties are cleared so that a place faked by one test cannot reach the
        // next.
        System.clearProperty("baidu.location.city");
        System.clearProperty("baidu.location.addr");
    }

    private void click(int id) {
        editor.findViewById(id).performClick();
    }

    private String label(int id) {
        return ((TextView) editor.findViewById(id)).getText().toString();
    }

    /**
     * This returns whatever dialog was shown last, so each helper that uses it must run straight
     * after the action that opens the dialog.
     */
    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The helper clicks the given button of the last alert dialog, then calls waitFor with a
     * condition that is already true.
     */
    private static void answer(int button) {
        ((AlertDialog) dialog()).getButton(button).performClick();
        waitFor(() -> true);
    }

    private static void tapRow(Dialog dialog, String name) {
        // The helper looks the row up by the text of its name view and clicks that same view, not
        // the whole row.
        row(dialog.findViewById(R.id.mRv), R.id.type_name, name).findViewById(R.id.type_name).performClick();
    }

    private File file(String name, int content) throws IOException {
        File file = new File(editor.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The first byte comes from content, so files written for different indexes differ.
            out.write(new byte[]{(byte) content, 1, 2});
        }
        return file;
    }

    /** Opens the attachment dialog and taps one of its rows. */
    private AddDiaryDataDialog attach(int row) {
        click(R.id.add_join_iv);
        AddDiaryDataDialog add = (AddDiaryDataDialog) dialog();
        add.findViewById(row).performClick();
        return add;
    }

    /** Picks images as the picker returns them; returns how many the picker was asked for. */
    private int pickImages(int from, int count) throws IOException {
        attach(R.id.ilin);
        // The editor launches the image picker for a result; the test answers that same intent
        // below.
        Intent picker = shadowOf(editor).getNextStartedActivityForResult().intent;
        ArrayList<String> picked = new ArrayList<>();
        for (int i = from; i < from + count; i++) {
            picked.add(file("p" + i + ".jpg", i).getPath());
        }
        // Picked paths go back under "select_result" in picker order.
        shadowOf(editor).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        waitFor(() -> true);
        // This is the picker's limit, -1 if unset. It shrinks as images are added: 12 on the first
        // pick, then 12 - 2 = 10.
        return picker.getIntExtra("max_select_count", -1);
    }

    @Test
    public void textHelpersUndoRedoAndTheLengthCounter() {
        // The tab helper inserts two full-width spaces; the point helper starts a new line with a
        // full-width space, a bullet and another full-width space.
        click(R.id.tab_lin);
        editor.mEditor.append("今天");
        click(R.id.point_lin);
        editor.mEditor.append("散步");
        assertEquals("　　今天\n　•　散步", editor.mEditor.getText().toString());
        // The counter counts every character, including the newline: 4 + 1 + 5 = 10.
        assertEquals("10/5000字", label(R.id.hint_count_lin));
        click(R.id.date_lin);
        // The date helper appends the current time as yyyy-MM-dd HH:mm, padded with a space on
        // each side.
        assertTrue(editor.mEditor.getText().toString().matches("　　今天\n　•　散步 \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d "));

        // Each undo steps back one edit. The first removes the date, the second removes the
        // appended "散步", leaving 8 characters.
        click(R.id.undo_lin);
        click(R.id.undo_lin);
        assertEquals("　　今天\n　•　", editor.mEditor.getText().toString());
        assertEquals("8/5000字", label(R.id.hint_count_lin));
        // Redo restores only the last undone edit, not the date.
        click(R.id.redo_lin);
        assertEquals("　　今天\n　•　散步", editor.mEditor.getText().toString());
    }

    @Test
    public void aPickedBackgroundIsShownAtOnceAndKeptForTheNextDiary() {
        click(R.id.bk_lin);
        PopupWindow styles = editor.stylePopup;
        List<View> swatches = rows(styles.getContentView().findViewById(R.id.bg_recycler_layout));
        // The style popup offers eight backgrounds. Tapping the third saves its name under
        // "check_bg" and switches the text to a light colour to suit it.
        assertEquals(8, swatches.size());
        swatches.get(2).performClick();
        assertEquals("bg_image_7", SPUtils.getData("check_bg"));
        assertEquals(R.drawable.bg_image_7, shadowOf(editor.findViewById(R.id.bk_iv).getBackground()).getCreatedFromResId());
        assertEquals(Color.parseColor("#fafafa"), editor.mEditor.getCurrentTextColor());
        // Back with the popup open only closes the popup and leaves the editor running.
        editor.onBackPressed();
        assertFalse(styles.isShowing());
        assertFalse(editor.isFinishing());

        // A new editor reads the saved background, so the choice carries over to the next diary.
        AddDiaryAct next = Robolectric.buildActivity(AddDiaryAct.class).setup().get();
        assertEquals(R.drawable.bg_image_7, shadowOf(next.findViewById(R.id.bk_iv).getBackground()).getCreatedFromResId());
    }

    @Test
    public void weatherIsPickedFromTheList() {
        click(R.id.weather_lin);
        Dialog weathers = dialog();
        tapRow(weathers, "雪");
        assertEquals("雪", label(R.id.weather_tv));
        // Picking a weather fills the label and closes the list.
        assertFalse(weathers.isShowing());
    }

    @Test
    public void categoryIsPickedAddedAndDeleted() {
        // A stored diary of type "读书" makes that category appear in the list.
        diary("读书笔记", "读书", day(2024, 1, 5));
        click(R.id.type_lin);
        tapRow(dialog(), "读书");
        assertEquals("读书", label(R.id.type_tv));

        click(R.id.type_lin);
        // This row is an action rather than a category: it opens a name dialog, and the name
        // entered there becomes the label.
        tapRow(dialog(), "添加新分类");
        Dialog name = dialog();
        ((EditText) name.findViewById(R.id.choosepage_edittext)).setText("旅行");
        name.findViewById(R.id.choosepage_sure).performClick();
        assertEquals("旅行", label(R.id.type_tv));

        click(R.id.type_lin);
        Dialog types = dialog();
        tapRow(types, "编辑分类");
        RecyclerView typeList = types.findViewById(R.id.mRv);
        // In edit mode the default category refuses deletion with a toast. Deleting another one
        // asks for confirmation first.
        row(typeList, R.id.type_name, "日常").findViewById(R.id.delete_view).performClick();
        assertEquals("日常分类为默认分类，暂不支持删除哦~", ShadowToast.getTextOfLatestToast());
        row(typeList, R.id.type_name, "读书").findViewById(R.id.delete_view).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        List<String> names = new ArrayList<>();
        for (View row : rows(typeList)) {
            names.add(text(row, R.id.type_name));
        }
        // After the delete, only the default category remains, followed by the two action rows.
        assertEquals(List.of("日常", "添加新分类", "编辑分类"), names);
        // Diaries of the deleted category are moved to the default one, not removed.
        assertEquals("日常", DBHelper.getInstance().getDiaryDataByText("读书笔记").get(0).getTextType());
    }

    @Test
    public void shareStateIsChosenAndTheTickedChoiceBecomesTheDefault() {
        assertEquals(PRIVATE, label(R.id.state_tv));
        click(R.id.state_lin);
        Dialog ask = dialog();
        CheckBox remember = ask.findViewById(R.id.default_syn);
        // The "remember" box starts unticked when no default has been saved.
        assertFalse(remember.isChecked());
        remember.performClick();
        ask.findViewById(R.id.default_syn_yes).performClick();
        assertEquals("分享到发现", label(R.id.state_tv));

        // The ticked choice becomes the default of the next editor, which opens with the box
        // already ticked. Answering no there switches back to private.
        AddDiaryAct next = Robolectric.buildActivity(AddDiaryAct.class).setup().get();
        assertEquals("分享到发现", next.mStateTv.getText().toString());
        next.mStateLin.performClick();
        assertTrue(((CheckBox) dialog().findViewById(R.id.default_syn)).isChecked());
        dialog().findViewById(R.id.default_syn_no).performClick();
        assertEquals(PRIVATE, next.mStateTv.getText().toString());
    }

    @Test
    public void locationIsFoundOnceWithTheWeatherOfItsCityOrTypedOrCleared() {
        // The location lookup needs privacy consent. The city and address are supplied through
        // system properties.
        LocationClient.setAgreePrivacy(true);
        System.setProperty("baidu.location.city", "杭州市");
        System.setProperty("baidu.location.addr", "浙江省杭州市西湖区");
        click(R.id.select_loc_lin);
        Dialog places = dialog();
        places.findViewById(R.id.persontxt).performClick();
        // Locating fills the place with the full address and fetches the weather for its city; the
        // dialog closes.
        waitFor(() -> label(R.id.weather_tv).equals("阴"));
        assertEquals("浙江省杭州市西湖区", label(R.id.loc_tv));
        assertFalse(places.isShowing());
        // one position is enough: the client no longer reports
        System.setProperty("baidu.location.addr", "别处");
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("浙江省杭州市西湖区", label(R.id.loc_tv));

        // A typed place is used as it stands and also fetches its weather.
        click(R.id.select_loc_lin);
        dialog().findViewById(R.id.workout).performClick();
        Dialog input = dialog();
        ((EditText) input.findViewById(R.id.inputbox)).setText("北京市");
        input.findViewById(R.id.color).performClick();
        waitFor(() -> label(R.id.weather_tv).equals("晴"));
        assertEquals("北京市", label(R.id.loc_tv));

        click(R.id.select_loc_lin);
        // Clearing restores the placeholder label.
        dialog().findViewById(R.id.iotxt).performClick();
        assertEquals("点击选择地点", label(R.id.loc_tv));
    }

    @Test
    public void aPlaceFoundAfterTheDialogIsClearedIsNotTaken() {
        LocationClient.setAgreePrivacy(true);
        click(R.id.select_loc_lin);
        Dialog places = dialog();
        places.findViewById(R.id.persontxt).performClick();
        // Locating twice and then clearing before any address arrives: an address that comes later
        // must not overwrite the cleared label.
        places.findViewById(R.id.persontxt).performClick();
        places.findViewById(R.id.iotxt).performClick();
        System.setProperty("baidu.location.addr", "浙江省杭州市西湖区");
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("点击选择地点", label(R.id.loc_tv));
    }

    @Test
    public void musicComesFromTheServerPlaysWhenPickedAndCanBeNone() {
        click(R.id.music_lin);
        RecyclerView types = dialog().findViewById(R.id.recyclerView);
        // The music list arrives from the server after the dialog opens, so the test waits for the
        // adapter.
        waitFor(() -> types.getAdapter() != null);
        List<View> rows = rows(types);
        assertEquals("轻音乐", text(rows.get(0), R.id.title));
        assertEquals(3, rows.size());
        // Each row after the header holds chips; tapping one plays the file the server listed for
        // it and names it in the label.
        ViewGroup chips = rows.get(1).findViewById(R.id.tips_item);
        TextView chip = ((ViewGroup) chips.getChildAt(0)).getChildAt(0).findViewById(R.id.tips_text);
        assertEquals("小夜曲", chip.getText().toString());
        chip.performClick();
        waitFor(() -> editor.player.mediaPlayer.isPlaying());
        assertEquals(DataSource.toDataSource("http://203.0.113.10:8080/qing-1.0/music/file/3.wav"), shadowOf(editor.player.mediaPlayer).getDataSource());
        assertEquals("小夜曲", label(R.id.music_tv));

        click(R.id.music_lin);
        RecyclerView again = dialog().findViewById(R.id.recyclerView);
        waitFor(() -> again.getAdapter() != null);
        // Choosing none resets the label and stops playback.
        dialog().findViewById(R.id.hintnull).performClick();
        assertEquals("背景音乐", label(R.id.music_tv));
        assertFalse(editor.player.mediaPlayer.isPlaying());
    }

    @Test
    public void imagesAreAddedUpToTwelve() throws IOException {
        assertEquals(12, pickImages(0, 2));
        assertEquals(2, editor.mImgRv.getAdapter().getItemCount());
        assertEquals(10, pickImages(2, 10));
        assertEquals(12, editor.mImgRv.getAdapter().getItemCount());
        // Once 12 images are attached, adding more shows a toast, launches no picker and leaves
        // the dialog open.
        AddDiaryDataDialog add = attach(R.id.ilin);
        assertEquals("一次只能选择12张图片哦，请您编辑后再选择", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivityForResult());
        assertTrue(add.isShowing());
    }

    @Test
    public void aVideoIsPickedAndTrimmed() throws IOException {
        attach(R.id.vdin);
        Intent picker = shadowOf(editor).getNextStartedActivityForResult().intent;
        String video = file("v.mp4", 9).getPath();
        // The faked duration and video track let the trimmer read the picked file.
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(video), MediaFormat.createVideoFormat("video/avc", 16, 16), new byte[64]);
        ArrayList<String> picked = new ArrayList<>(List.of(video));
        // The video picker returns its paths under "selectItems", not the image picker's key.
        shadowOf(editor).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selectItems", picked));

        Intent trim = shadowOf(editor).getNextStartedActivity();
        assertEquals(video, trim.getStringExtra("videoPath"));
        TrimVideoActivityVideo trimmer = Robolectric.buildActivity(TrimVideoActivityVideo.class, trim).setup().get();
        List<View> thumbs = rows(trimmer.findViewById(R.id.video_thumb_listview));
        // The test taps two thumbnails before confirming.
        thumbs.get(1).performClick();
        thumbs.get(3).performClick();
        trimmer.findViewById(R.id.tv_menu).performClick();
        assertTrue(trimmer.isFinishing());
        List<String> videos = SPUtils.getAddData().get("VIDEO_ADD_DATA");
        assertEquals(1, videos.size());
        // Confirming stores a new .mp4 file in the pending video list, not the picked path, and
        // finishes the trimmer.
        assertTrue(videos.get(0).endsWith(".mp4") && !videos.get(0).equals(video));
        assertEquals(1, editor.mVideoRv.getAdapter().getItemCount());

        attach(R.id.vdin);
        // Only one video is allowed per diary.
        assertEquals("一次只能选择1个视频哦，请您编辑后再选择", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aVoiceIsRecordedOnce() {
        // The first tap only reports that the audio permission was granted; the recorder appears
        // on the next tap.
        attach(R.id.vilin);
        assertEquals("录音权限授权成功", ShadowToast.getTextOfLatestToast());
        AddDiaryDataDialog add = attach(R.id.vilin);
        View record = add.recordPop.getContentView().findViewById(R.id.btnRecord);
        // The record button toggles: its first tap starts recording and relabels the button, its
        // second tap stops, closes the popup and stores an .m4a path.
        record.performClick();
        assertEquals("结束", ((TextView) record).getText().toString());
        record.performClick();
        assertFalse(add.recordPop.isShowing());
        assertTrue(SPUtils.getAddData().get("VOICE_ADD_DATA").get(0).endsWith(".m4a"));
        assertEquals(1, editor.mVoiceRv.getAdapter().getItemCount());

        attach(R.id.vilin);
        assertEquals("一篇日记只能有一个录音哦，请您编辑后再选择", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAttachmentIsPreviewedAndRemoved() throws IOException {
        pickImages(0, 2);
        // Tapping the second thumbnail opens the preview at index 1, with delete available.
        rows(editor.mImgRv).get(1).findViewById(R.id.item_dd_data_iv).performClick();
        Intent show = shadowOf(editor).getNextStartedActivityForResult().intent;
        PreviewAct preview = Robolectric.buildActivity(PreviewAct.class, show).setup().get();
        assertEquals(1, preview.mImgVp.getCurrentItem());
        assertEquals(View.VISIBLE, preview.mDeleteIv.getVisibility());
        String second = SPUtils.getAddData().get("IMG_ADD_DATA").get(1);
        preview.mDeleteIv.performClick();
        assertTrue(preview.isFinishing());
        // The preview's result code is handed back to the editor by hand, which makes the editor
        // drop the deleted path and shrink the list.
        shadowOf(editor).receiveResult(show, shadowOf(preview).getResultCode(), null);
        assertFalse(SPUtils.getAddData().get("IMG_ADD_DATA").contains(second));
        assertEquals(1, editor.mImgRv.getAdapter().getItemCount());
    }

    @Test
    public void savingAPublicDiaryAsksFirstThenStoresItAndTheListShowsIt() {
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        editor.mEditor.setText("新的一天");
        editor.mStateTv.setText("分享到发现");
        // A public diary asks before saving. Answering no keeps the editor open, and only yes
        // stores the diary and finishes.
        editor.mDoneIv.performClick();
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(editor.isFinishing());
        editor.mDoneIv.performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(editor.isFinishing());

        SdDiaryData saved = DBHelper.getInstance().getAllDiaryData().get(0);
        assertEquals("新的一天", saved.getTextData());
        // State 1 marks it shared. With nothing picked, place and weather are stored as unknown,
        // joined by "%%%".
        assertEquals(1, (int) saved.getState());
        assertEquals("日常", saved.getTextType());
        assertEquals("未知%%%未知", saved.getTimeSite());
        assertEquals(7, (int) saved.getUid());
        RecyclerView list = main.findViewById(R.id.rv);
        // The main list, already open, shows the new diary in its second row.
        assertEquals("新的一天", text(rows(list).get(1), R.id.contentText));
    }

    @Test
    public void cancelAsksBeforeDiscardingTypedText() throws IOException {
        pickImages(0, 1);
        editor.mEditor.setText("写了一半");
        // With typed text the editor asks before discarding. Yes finishes it, empties the pending
        // images and stores nothing.
        click(R.id.cancel_iv);
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(editor.isFinishing());
        click(R.id.cancel_iv);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(editor.isFinishing());
        assertTrue(SPUtils.getAddData().get("IMG_ADD_DATA").isEmpty());
        assertTrue(DBHelper.getInstance().getAllDiaryData().isEmpty());

        AddDiaryAct empty = Robolectric.buildActivity(AddDiaryAct.class).setup().get();
        // An empty editor closes on back without asking.
        empty.onBackPressed();
        assertTrue(empty.isFinishing());
    }
}
