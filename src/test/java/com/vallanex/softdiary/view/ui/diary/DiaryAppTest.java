package com.vallanex.softdiary.view.ui.diary;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallanex.softdiary.AppTest;
import com.vallanex.softdiary.ApplicationData;
import com.vallanex.softdiary.common.model.SdDiaryData;
import com.vallanex.softdiary.common.model.SdUser;
import com.vallanex.softdiary.common.utils.DataParseTools;
import com.vallanex.softdiary.common.utils.StorageUtil;
import com.vallanex.softdiary.db.DBHelper;
import com.vallanex.softdiary.view.ui.diary.act.DateSelectAct;

import org.joda.time.Days;
import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Diary tab tests: a logged-in user, diaries in the local store, and the rows a list shows. */
public abstract class DiaryAppTest extends AppTest {

    static void login(int id) {
        StorageUtil.saveLoginStatus(ApplicationData.appContext,
                DataParseTools.gson.fromJson("{\"id\":" + id + ",\"username\":\"u" + id + "@a.cn\",\"name\":\"u\"}", SdUser.class));
    }

    /** Stores a diary as the editor does (place%%%weather, not yet uploaded) and returns it with its id. */
    static SdDiaryData diary(String text, String type, Date created) {
        SdDiaryData d = new SdDiaryData();
        d.setTextData(text);
        d.setTextType(type);
        d.setCreateTime(created);
        d.setTimeSite("家%%%晴");
        d.setState(0);
        d.setRemark1("0");
        DBHelper.getInstance().addDiaryData(d);
        // The diary is read back by its text to get the id the store gave it, so texts must be
        // unique within a test; a repeated text returns the first match.
        return DBHelper.getInstance().getDiaryDataByText(text).get(0);
    }

    /**
     * The Date fields count years from 1900 and months from 0, so day(2024, 1, 5) is new Date(124,
     * 0, 5, 9, 30) in local time.
     */
    static Date day(int year, int month, int day) {
        return new Date(year - 1900, month - 1, day, 9, 30);
    }

    /** Lays the list out tall enough to bind every row. */
    static List<View> rows(RecyclerView rv) {
        // With no animator, removed or changed rows are not kept on as extra children during
        // layout.
        rv.setItemAnimator(null);
        // Every row must fit in 4000px of height; rows below that are not laid out and are not
        // returned.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            rows.add(rv.getChildAt(i));
        }
        return rows;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The row of a list whose text view {@code id} reads {@code text}. */
    static View row(RecyclerView rv, int id, String text) {
        for (View row : rows(rv)) {
            if (text(row, id).equals(text)) {
                return row;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Where the calendar draws {@code date} of the month it shows: weeks from Sunday, 30dp header, 52dp rows. */
    static float[] cell(DateSelectAct act, LocalDate date) {
        View month = act.mDateDv.getChildAt(0);
        float dp = act.getResources().getDisplayMetrics().density;
        LocalDate first = date.withDayOfMonth(1);
        // Joda numbers Monday 1 to Sunday 7, so % 7 puts Sunday at 0 and the grid starts on the
        // Sunday on or before the 1st. If the 1st is a Wednesday it gets index 3, which is column
        // 3 and row 0, centred at width/7 * 3.5 and 30dp + 26dp.
        int index = Days.daysBetween(first.minusDays(first.getDayOfWeek() % 7), date).getDays();
        return new float[]{month.getWidth() / 7f * (index % 7 + 0.5f), 30 * dp + 52 * dp * (index / 7 + 0.5f)};
    }

    /** Taps {@code date} in the calendar. */
    static void pick(DateSelectAct act, LocalDate date) {
        View month = act.mDateDv.getChildAt(0);
        float[] at = cell(act, date);
        long t = SystemClock.uptimeMillis();
        // A down and an up at one point, 50ms apart, read as a tap on that cell.
        month.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        month.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0], at[1], 0));
    }
}
