package action;

import com.vallanex.softdiary.view.ui.diary.act.DiaryDetailAct;

import org.apache.commons.lang3.StringUtils;

/**
 * Runs off the UI thread when a diary page is shown: plays the page's background music
 * ("name%%%url"), or stops the music when the page has none.
 */
public class PageLoadRunnable implements Runnable {
    public final DiaryDetailAct activity;
    public final int position;

    public PageLoadRunnable(DiaryDetailAct activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        // position must be a valid index into the adapter's list, or get() throws.
        String music = activity.adapter.diaries.get(position).getMusicData();
        if (StringUtils.isNotBlank(music) && music.contains("%%%")) {
            // Only the part after the first "%%%" is played. For example, "a%%%b" plays "b", and
            // anything after a second "%%%" is dropped.
            activity.playerUtils.playUrl(music.split("%%%")[1]);
        } else {
            activity.playerUtils.stop();
        }
    }
}
