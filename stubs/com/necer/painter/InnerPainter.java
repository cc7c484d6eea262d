// Stand-in for NCalendar's painter (com.necer, not served): draws one
// day cell - the day number, the lunar day, a dot on marked days, a circle on the selected day.
package com.necer.painter;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.necer.entity.NDate;

import org.joda.time.LocalDate;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class InnerPainter {

    private static final int ACCENT = Color.parseColor("#F44336");
    private static final int TEXT = Color.parseColor("#333333");
    private static final int LUNAR_TEXT = Color.parseColor("#999999");
    private static final int FADED = Color.parseColor("#CCCCCC");

    private final View calendar;
    private final Set<LocalDate> pointList = new HashSet<>();
    private final Map<LocalDate, Integer> replaceLunarColorMap = new HashMap<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public InnerPainter(View calendar) {
        this.calendar = calendar;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /** Days ("yyyy-MM-dd") that get a dot. */
    public void setPointList(List<String> list) {
        pointList.clear();
        for (String day : list) {
            pointList.add(parse(day, "setPointList"));
        }
        calendar.invalidate();
    }

    /** Days ("yyyy-MM-dd") whose lunar text gets the given colour. */
    public void setReplaceLunarColorMap(Map<String, Integer> map) {
        replaceLunarColorMap.clear();
        for (Map.Entry<String, Integer> entry : map.entrySet()) {
            replaceLunarColorMap.put(parse(entry.getKey(), "setReplaceLunarColorMap"), entry.getValue());
        }
        calendar.invalidate();
    }

    private static LocalDate parse(String day, String method) {
        try {
            return new LocalDate(day);
        } catch (Exception e) {
            throw new RuntimeException(method + "的参数需要 yyyy-MM-dd 格式的日期");
        }
    }

    /**
     * Draws {@code date} into {@code rect}: faded when it belongs to another month or lies outside
     * the allowed interval, on a filled circle when selected, in the accent colour when today.
     */
    public void drawDay(Canvas canvas, RectF rect, NDate date, boolean inMonth, boolean enabled, boolean selected) {
        float size = Math.min(rect.width(), rect.height());
        float cx = rect.centerX();
        float cy = rect.centerY();
        boolean today = date.localDate.equals(LocalDate.now());
        if (selected) {
            paint.setColor(ACCENT);
            canvas.drawCircle(cx, cy, size * 0.45f, paint);
        }
        int textColor = selected ? Color.WHITE : !enabled || !inMonth ? FADED : today ? ACCENT : TEXT;
        paint.setColor(textColor);
        paint.setTextSize(size * 0.32f);
        canvas.drawText(String.valueOf(date.localDate.getDayOfMonth()), cx, cy, paint);

        Integer lunarColor = replaceLunarColorMap.get(date.localDate);
        paint.setColor(selected ? Color.WHITE : !enabled || !inMonth ? FADED : lunarColor != null ? lunarColor : LUNAR_TEXT);
        paint.setTextSize(size * 0.2f);
        boolean firstOfMonth = "初一".equals(date.lunar.lunarDayStr);
        canvas.drawText(firstOfMonth ? date.lunar.lunarMonthStr : date.lunar.lunarDayStr, cx, cy + size * 0.24f, paint);

        if (pointList.contains(date.localDate)) {
            paint.setColor(selected ? Color.WHITE : ACCENT);
            canvas.drawCircle(cx, cy + size * 0.36f, size * 0.04f, paint);
        }
    }
}
