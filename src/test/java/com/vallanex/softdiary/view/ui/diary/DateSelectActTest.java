/*
 * Robolectric tests for the diary calendar screen. open() logs in user 7 and stores three diaries:
 * two on the first of the current month at 9:30 and 21:00, and one today at 00:01. It then builds
 * the calendar. The tests read the day marks by recording the circles the month view draws. They
 * tap days at positions worked out by cell, check the listed diaries newest first, and follow
 * writing for a picked day through login, the editor, and back to the calendar.
 */
package com.vallanex.softdiary.view.ui.diary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.vallanex.softdiary.R;
import com.vallanex.softdiary.common.utils.StorageUtil;
import com.vallanex.softdiary.view.ui.diary.act.AddDiaryAct;
import com.vallanex.softdiary.view.ui.diary.act.DateSelectAct;
import com.vallanex.softdiary.view.ui.diary.act.DiaryDetailAct;
import com.vallanex.softdiary.view.ui.my.act.LoginAct;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class DateSelectActTest extends DiaryAppTest {

    /**
     * This is computed when the test object is built, so it always falls in the current month.
     */
    private final LocalDate first = LocalDate.now().withDayOfMonth(1);
    private ActivityController<DateSelectAct> calendar;

    private DateSelectAct open() {
        login(7);
        diary("一号早上", "日常", first.toDateTime(new org.joda.time.LocalTime(9, 30)).toDate());
        diary("一号晚上", "日常", first.toDateTime(new org.joda.time.LocalTime(21, 0)).toDate());
        // One minute past midnight keeps the diary on today's date at any time of day.
        diary("今天", "日常", LocalDate.now().toDateTimeAtStartOfDay().plusMinutes(1).toDate());
        calendar = Robolectric.buildActivity(DateSelectAct.class).setup();
        waitFor(() -> true);
        return calendar.get();
    }

    private List<String> listed(DateSelectAct act) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(act.mRv)) {
            texts.add(text(row, R.id.contentText));
        }
        return texts;
    }

    @Test
    public void daysWithDiariesAreMarkedAndAPickedDayListsItsDiariesOpeningTheTappedOne() {
        DateSelectAct act = open();
        assertEquals(LocalDate.now().getMonthOfYear() + "月", act.tvMonth.getText().toString());
        // On opening, the list shows today's diaries.
        assertEquals(List.of("今天"), listed(act));

        // the marks: small dots under the day numbers
        View month = act.mDateDv.getChildAt(0);
        Set<Integer> marked = new TreeSet<>();
        // The canvas draws nothing; it only records circles. A circle counts as a day's mark if
        // its radius is under 5, it lies within 2 px horizontally of the day's cell centre, and it
        // sits below that centre by less than 26 px.
        month.draw(new Canvas(Bitmap.createBitmap(month.getWidth(), month.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                for (LocalDate d = first; d.getMonthOfYear() == first.getMonthOfYear(); d = d.plusDays(1)) {
                    float[] at = cell(act, d);
                    if (radius < 5 && Math.abs(at[0] - cx) < 2 && cy > at[1] && cy - at[1] < 26) {
                        marked.add(d.getDayOfMonth());
                    }
                }
            }
        });
        // Only the first and today carry a mark; days without diaries draw none.
        assertEquals(new TreeSet<>(List.of(1, LocalDate.now().getDayOfMonth())), marked);

        pick(act, first);
        // A picked day lists its diaries newest first, so 21:00 comes before 9:30.
        assertEquals(List.of("一号晚上", "一号早上"), listed(act));
        // Tapping the second row opens the detail screen on that diary, not on the first in the
        // list.
        rows(act.mRv).get(1).findViewById(R.id.itemLayout).performClick();
        DiaryDetailAct detail = Robolectric.buildActivity(DiaryDetailAct.class, shadowOf(act).getNextStartedActivity()).setup().get();
        assertEquals("一号早上", detail.adapter.diaries.get(detail.mViewPager.getCurrentItem()).getTextData());
    }

    @Test
    public void writeForThisDayOpensTheEditorOnThatDateAndTheDayThenListsIt() {
        DateSelectAct act = open();
        pick(act, first);
        // While logged out, the write button leads to login instead of the editor.
        StorageUtil.logout(act);
        act.mAddBtn.performClick();
        assertEquals(LoginAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        login(7);
        act.mAddBtn.performClick();
        Intent write = shadowOf(act).getNextStartedActivity();
        // The editor receives the picked day at midnight under "create_time" inside the "timeData"
        // bundle.
        assertEquals(first.toDate(), write.getBundleExtra("timeData").getSerializable("create_time"));

        AddDiaryAct editor = Robolectric.buildActivity(AddDiaryAct.class, write).setup().get();
        // The editor header shows that day as a two-digit month followed by 01日.
        assertEquals(String.format("%02d月01日", first.getMonthOfYear()), editor.mTopDayTv.getText().toString());
        editor.mEditor.setText("补记一号");
        editor.mDoneIv.performClick();
        // Pause and resume make the calendar reload, and the new diary lists first because its
        // creation time is the latest.
        calendar.pause().resume();
        assertEquals(List.of("补记一号", "一号晚上", "一号早上"), listed(act));
    }
}
