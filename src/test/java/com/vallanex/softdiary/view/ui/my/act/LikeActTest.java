/*
 * Tests the screen of liked posts. The test first likes twenty uploaded diaries and one other item
 * through direct HTTP posts to the app's server, and puts one cached like in the local database.
 * It then checks that the screen shows the cache, refreshes to the server's twenty, and loads one
 * more when pulled up. Rows open NewsetDetailAct or EssayDetailAct depending on the item.
 */
package com.vallanex.softdiary.view.ui.my.act;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.vallanex.softdiary.AppTest;
import com.vallanex.softdiary.ApplicationData;
import com.vallanex.softdiary.common.model.Newest;
import com.vallanex.softdiary.common.model.Result;
import com.vallanex.softdiary.common.model.SdUser;
import com.vallanex.softdiary.common.utils.DataParseTools;
import com.vallanex.softdiary.common.utils.StorageUtil;
import com.vallanex.softdiary.db.SdDiaryDataDBHelper;
import com.vallanex.softdiary.view.ui.everyday.EssayDetailAct;
import com.vallanex.softdiary.view.ui.found.son.NewsetDetailAct;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

public class LikeActTest extends AppTest {

    /** A form POST to the app's server, as another phone of the user sends it; returns the reply's data. */
    private static String post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://203.0.113.10:8080/qing-1.0/" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return DataParseTools.gson.fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), Result.class).getData();
        }
    }

    /**
     * Sends down, two moves and up at a fixed x of 10. The event times are 0 to 30 ms and the move
     * passes through the midpoint, so the gesture reads as a drag.
     */
    private static void drag(View view, float fromY, float toY) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 10, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 10, toY, 0));
    }

    /** Lays the whole list out, so that it is at its end, and opens a row. */
    private static String openRow(LikeAct act, int position) {
        RecyclerView list = act.recyclerView;
        // The list is given a height of 100000 so that every row is laid out. The width check then
        // confirms the row really has a view.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 100000);
        assertEquals(1080, list.findViewHolderForAdapterPosition(position).itemView.getWidth());
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return shadowOf(act).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsTheCacheThenRefreshesAndLoadsMoreFromTheServer() throws Exception {
        // The user id comes from the clock and lies between 7000 and 7999.
        int uid = 7000 + (int) (System.nanoTime() % 1000);
        StorageUtil.saveLoginStatus(ApplicationData.appContext, DataParseTools.gson.fromJson("{\"id\":" + uid + "}", SdUser.class));
        // This like uses everyclickzan with id 1, unlike the twenty clickzan likes below. It is
        // the row that loads last and opens EssayDetailAct.
        post("sdstar/everyclickzan", "uid=" + uid + "&starIds=1");
        for (int i = 0; i < 20; i++) {
            String id = post("diarydata/upload", "uid=" + uid + "&state=1&textData=liked" + i);
            post("sdstar/clickzan", "uid=" + uid + "&starIds=" + id);
        }
        Newest cached = new Newest();
        cached.setId(1);
        cached.setUid(1);
        cached.setTextData("cached");
        cached.setRemark("1");
        cached.setType("3");
        // The cached like goes straight into the local database and is what the screen shows
        // before the server replies.
        SdDiaryDataDBHelper.getInstance().insertLike(cached);

        LikeAct act = Robolectric.buildActivity(LikeAct.class).setup().get();
        assertEquals(1, act.likeAdapter.getItemCount());
        assertEquals("cached", act.likeItems.get(0).getTextData());

        // Advancing the clock 100 ms lets the delayed refresh start. The list then shows the
        // twenty likes, newest ("liked19") first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        waitFor(() -> act.likeAdapter.getItemCount() == 20);
        assertEquals("liked19", act.likeItems.get(0).getTextData());
        assertEquals(NewsetDetailAct.class.getName(), openRow(act, 0));

        // Dragging up from 1000 to 100 pulls the refresh layout up, which loads the next page and
        // adds one row.
        drag((View) act.likerefreshLayout, 1000, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        waitFor(() -> act.likeAdapter.getItemCount() == 21);
        assertEquals(EssayDetailAct.class.getName(), openRow(act, 20));
    }
}
