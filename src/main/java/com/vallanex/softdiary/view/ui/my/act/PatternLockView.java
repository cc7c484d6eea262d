/*
 * Draws a 3×3 dot grid across the whole view and records the dots touched in one gesture, in the
 * order they were reached. Touch handling fills the selected list. Drawing reads that list to fill
 * those dots and join them with lines, with a trailing line to the finger while it is down. A
 * caller can call clear() to wipe the drawing after rejecting a pattern.
 */
package com.vallanex.softdiary.view.ui.my.act;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 3×3 图案锁：手指依次划过的点连成图案，抬起时以点的序号串（如 "0125"）回调
 */
public class PatternLockView extends View {

    public interface OnPatternListener {
        void onPattern(String pattern);
    }

    public OnPatternListener patternListener;
    public final List<Integer> selected = new ArrayList<>();
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * A touchX of -1 marks that no finger is down, and onDraw then leaves out the trailing line to
     * the finger.
     */
    private float touchX = -1, touchY;

    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        paint.setStrokeWidth(getResources().getDisplayMetrics().density * 3);
    }

    private float centerX(int i) {
        // Dot i sits in column i % 3 and row i / 3, at odd sixths of the view's size. For example,
        // dot 5 is at 5/6 of the width and half the height.
        return getWidth() * (i % 3 * 2 + 1) / 6f;
    }

    private float centerY(int i) {
        return getHeight() * (i / 3 * 2 + 1) / 6f;
    }

    private float radius() {
        // For example, a 600 px square view gives 50 px dots.
        return Math.min(getWidth(), getHeight()) / 12f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < 9; i++) {
            paint.setStyle(selected.contains(i) ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(centerX(i), centerY(i), radius(), paint);
        }
        for (int i = 0; i < selected.size(); i++) {
            int from = selected.get(i);
            float toX = i + 1 < selected.size() ? centerX(selected.get(i + 1)) : touchX;
            float toY = i + 1 < selected.size() ? centerY(selected.get(i + 1)) : touchY;
            if (toX >= 0) {
                canvas.drawLine(centerX(from), centerY(from), toX, toY, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A new touch starts a fresh pattern. After ACTION_UP the previous dots stay drawn
            // until this point or until clear() is called.
            selected.clear();
        }
        touchX = event.getX();
        touchY = event.getY();
        for (int i = 0; i < 9; i++) {
            // A dot counts as hit within 1.5 radii of its centre, and only once. Several dots hit
            // by one event are added in index order, not in path order.
            if (!selected.contains(i) && Math.hypot(touchX - centerX(i), touchY - centerY(i)) < radius() * 1.5) {
                selected.add(i);
            }
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            touchX = -1;
            StringBuilder pattern = new StringBuilder();
            for (int i : selected) {
                pattern.append(i);
            }
            // A tap that touches no dot reports nothing.
            if (patternListener != null && pattern.length() > 0) {
                patternListener.onPattern(pattern.toString());
            }
        }
        invalidate();
        // Returning true claims the gesture, so MOVE and UP events keep arriving.
        return true;
    }

    public void clear() {
        selected.clear();
        invalidate();
    }
}
