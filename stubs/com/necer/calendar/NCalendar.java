// Stand-in for NCalendar (com.necer, not served): a month calendar above the layout's own child
// (the list). Swiping left/right pages months within the allowed interval, a tap selects a day;
// the selected day is reported once shown and on every change.
package com.necer.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.necer.entity.NDate;

import org.joda.time.LocalDate;

import com.necer.listener.OnCalendarChangedListener;
import com.necer.listener.OnClickDisableDateListener;
import com.necer.painter.InnerPainter;

/**
 * This stub is only a fixed six-row month grid paged by horizontal flings, whereas the real
 * NCalendar folds between a month view and a week view as the list below it scrolls; this stub
 * never shows a week view or collapses.
 */
public class NCalendar extends LinearLayout {

    private static final String WEEK_DAYS = "日一二三四五六";

    private LocalDate startDate = new LocalDate(1901, 1, 1);
    private LocalDate endDate = new LocalDate(2099, 12, 31);
    private LocalDate selected = LocalDate.now();
    private LocalDate shownMonth = selected.withDayOfMonth(1);
    private boolean reported;
    private OnCalendarChangedListener onCalendarChangedListener;
    private OnClickDisableDateListener onClickDisableDateListener;
    private final MonthView monthView;
    private final InnerPainter painter;

    public NCalendar(Context context) {
        this(context, null);
    }

    public NCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        monthView = new MonthView(context);
        painter = new InnerPainter(monthView);
        addView(monthView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Limits the calendar to the days from {@code startFormatDate} to {@code endFormatDate} ("yyyy-MM-dd"). */
    public void setDateInterval(String startFormatDate, String endFormatDate) {
        startDate = new LocalDate(startFormatDate);
        endDate = new LocalDate(endFormatDate);
        LocalDate clamped = clamp(selected);
        shownMonth = clamped.withDayOfMonth(1);
        if (!clamped.equals(selected)) {
            select(clamped, false);
        }
        monthView.invalidate();
    }

    public void setOnCalendarChangedListener(OnCalendarChangedListener listener) {
        this.onCalendarChangedListener = listener;
    }

    public void setOnClickDisableDateListener(OnClickDisableDateListener listener) {
        this.onClickDisableDateListener = listener;
    }

    public InnerPainter getCalendarPainter() {
        return painter;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!reported) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (!reported) {
                        select(selected, false);
                    }
                }
            });
        }
    }

    private LocalDate clamp(LocalDate date) {
        return date.isBefore(startDate) ? startDate : date.isAfter(endDate) ? endDate : date;
    }

    private boolean enabled(LocalDate date) {
        return !date.isBefore(startDate) && !date.isAfter(endDate);
    }

    private void select(LocalDate date, boolean isClick) {
        selected = date;
        shownMonth = date.withDayOfMonth(1);
        monthView.invalidate();
        if (onCalendarChangedListener != null) {
            reported = true;
            onCalendarChangedListener.onCalendarChanged(new NDate(date), isClick);
        }
    }

    /** Shows the month {@code months} away, keeping the day of month where it can. */
    private void page(int months) {
        LocalDate month = shownMonth.plusMonths(months);
        if (month.isAfter(endDate) || month.plusMonths(1).minusDays(1).isBefore(startDate)) {
            return;
        }
        int day = Math.min(selected.getDayOfMonth(), month.dayOfMonth().getMaximumValue());
        select(clamp(month.withDayOfMonth(day)), false);
    }

    private LocalDate firstCell() {
        return shownMonth.minusDays(shownMonth.getDayOfWeek() % 7);
    }

    private class MonthView extends View {

        private final float density = getResources().getDisplayMetrics().density;
        private final float headerHeight = 30 * density;
        private final float rowHeight = 52 * density;
        private final Paint headerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF cell = new RectF();
        private final GestureDetector gestures;

        MonthView(Context context) {
            super(context);
            headerPaint.setTextAlign(Paint.Align.CENTER);
            headerPaint.setTextSize(13 * density);
            headerPaint.setColor(Color.GRAY);
            gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    tap(e.getX(), e.getY());
                    return true;
                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    if (Math.abs(velocityX) <= Math.abs(velocityY)) {
                        return false;
                    }
                    page(velocityX < 0 ? 1 : -1);
                    return true;
                }
            });
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The height is always the header plus six rows, even for months that need five,
            // because the stub has no folded or week-height state.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (headerHeight + 6 * rowHeight));
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return gestures.onTouchEvent(event);
        }

        private void tap(float x, float y) {
            if (y < headerHeight) {
                return;
            }
            int column = Math.min(6, (int) (x / (getWidth() / 7f)));
            int row = Math.min(5, (int) ((y - headerHeight) / rowHeight));
            LocalDate date = firstCell().plusDays(row * 7 + column);
            if (!enabled(date)) {
                if (onClickDisableDateListener != null) {
                    onClickDisableDateListener.onClickDisableDate(date);
                }
                return;
            }
            select(date, true);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cellWidth = getWidth() / 7f;
            for (int i = 0; i < 7; i++) {
                canvas.drawText(WEEK_DAYS.substring(i, i + 1), cellWidth * (i + 0.5f), headerHeight * 0.65f, headerPaint);
            }
            LocalDate date = firstCell();
            for (int i = 0; i < 42; i++, date = date.plusDays(1)) {
                float left = cellWidth * (i % 7);
                float top = headerHeight + rowHeight * (i / 7);
                cell.set(left, top, left + cellWidth, top + rowHeight);
                boolean inMonth = date.getMonthOfYear() == shownMonth.getMonthOfYear();
                painter.drawDay(canvas, cell, new NDate(date), inMonth, enabled(date), date.equals(selected));
            }
        }
    }
}
