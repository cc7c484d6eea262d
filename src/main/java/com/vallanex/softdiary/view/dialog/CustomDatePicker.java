package com.vallanex.softdiary.view.dialog;

import android.app.DatePickerDialog;
import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期选择器：在 [开始, 结束] 时间之间选一天，选中后回调当天 0 点的时间戳
 */
public class CustomDatePicker {
    private final Context context;
    private final Callback callback;
    /**
     * Picker bounds as millisecond timestamps, passed to setMinDate and setMaxDate.
     */
    private final long beginTime;
    private final long endTime;

    public CustomDatePicker(Context context, Callback callback, long beginTimestamp, long endTimestamp) {
        this.context = context;
        this.callback = callback;
        this.beginTime = beginTimestamp;
        this.endTime = endTimestamp;
    }

    /** The platform picker shows the date only, never hours and minutes. */
    public void setCanShowPreciseTime(boolean canShowPreciseTime) {
    }

    /** The platform picker has no looping wheels. */
    public void setScrollLoop(boolean canLoop) {
    }

    /** The platform picker has no show animation to switch. */
    public void setCanShowAnim(boolean canShowAnim) {
    }

    /** Shows the picker on dateStr ("yyyy-MM-dd"), or on the end time when it does not parse. */
    public void show(String dateStr) {
        Calendar shown = Calendar.getInstance();
        shown.setTimeInMillis(endTime);
        try {
            // Parsed in the device time zone. On a ParseException the picker opens on the end time
            // set above.
            shown.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(dateStr));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        DatePickerDialog dialog = new DatePickerDialog(context, (view, year, month, day) -> {
            Calendar picked = Calendar.getInstance();
            // clear() zeroes the hour, minute, second and millisecond, so the result is local
            // midnight of the chosen day. month is 0-based on both sides.
            picked.clear();
            picked.set(year, month, day);
            callback.onTimeSelected(picked.getTimeInMillis());
        }, shown.get(Calendar.YEAR), shown.get(Calendar.MONTH), shown.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMinDate(beginTime);
        dialog.getDatePicker().setMaxDate(endTime);
        dialog.show();
    }

    public interface Callback {
        void onTimeSelected(long timestamp);
    }
}
