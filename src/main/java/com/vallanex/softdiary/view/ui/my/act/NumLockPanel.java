/*
 * Builds a PIN pad entirely in code: a row of four outline dots above four rows of three keys,
 * laid out from a twelve-entry label array with one blank cell. Digit keys get a circle behind the
 * label and a NumLockTouchListener, and the last key gets NumLockDeleteListener. Both listeners
 * receive the panel itself, whose typed digits, dots, vibrator and shake target are public fields.
 */
package com.vallanex.softdiary.view.ui.my.act;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.listener.NumLockDeleteListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 数字密码面板：四个圆点显示已输入的位数，数字键 1-9、0 与删除键，输满四位回调 InputListener
 */
public class NumLockPanel extends LinearLayout {

    public interface InputListener {
        void onInput(String code);
    }

    public InputListener onInputListener;
    public StringBuilder inputBuilder = new StringBuilder();
    public List<CircleImageView> circleViews = new ArrayList<>();
    public int textColor = Color.DKGRAY;
    public Vibrator vibrator;
    public View shakeView;

    public NumLockPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Base size of 16 dp in pixels. At a density of 2 that is 32 px, giving 32 px dots and 128
        // px keys with 16 px gaps.
        int unit = (int) (getResources().getDisplayMetrics().density * 16);
        LinearLayout dots = new LinearLayout(context);
        for (int i = 0; i < 4; i++) {
            CircleImageView dot = new CircleImageView(context, textColor);
            LayoutParams params = new LayoutParams(unit, unit);
            // Each dot gets half a unit of margin on each side, one unit above and two below,
            // which spaces the dot row away from the keypad.
            params.setMargins(unit / 2, unit, unit / 2, unit * 2);
            dots.addView(dot, params);
            circleViews.add(dot);
        }
        shakeView = dots;
        addView(dots);
        // Index 9 is an empty label, so 0 sits in the middle column of the last row.
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "删除"};
        LinearLayout row = null;
        for (int i = 0; i < keys.length; i++) {
            // A new row starts at every third key. Since i = 0 creates the first row, row is never
            // null when a key is added.
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                addView(row);
            }
            FrameLayout key = new FrameLayout(context);
            LayoutParams params = new LayoutParams(unit * 4, unit * 4);
            params.setMargins(unit / 2, unit / 2, unit / 2, unit / 2);
            row.addView(key, params);
            TextView text = new TextView(context);
            text.setText(keys[i]);
            text.setTextColor(textColor);
            // Only the delete label is longer than one character, so it gets 14 sp text while
            // digits get 22 sp.
            text.setTextSize(keys[i].length() > 1 ? 14 : 22);
            text.setGravity(Gravity.CENTER);
            // The delete key is a plain label with a click listener and no circle.
            if (i == keys.length - 1) {
                key.addView(text);
                key.setOnClickListener(new NumLockDeleteListener(this));
            } else if (!keys[i].isEmpty()) {
                CircleImageView circle = new CircleImageView(context, textColor);
                key.addView(circle);
                key.addView(text);
                key.setOnTouchListener(new NumLockTouchListener(this, circle, text));
            }
        }
    }

    public void setInputListener(InputListener listener) {
        onInputListener = listener;
    }

    /** 空心圆，按下或输入后实心 */
    public static class CircleImageView extends View {
        public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public CircleImageView(Context context, int color) {
            super(context);
            paint.setColor(color);
            paint.setStrokeWidth(getResources().getDisplayMetrics().density * 1.5f);
            paint.setStyle(Paint.Style.STROKE);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Subtracting the stroke width keeps the outline inside the view. A 32 px view with a
            // 3 px stroke draws radius 13, so the stroke's outer edge sits 14.5 px from the
            // centre.
            float radius = Math.min(getWidth(), getHeight()) / 2f - paint.getStrokeWidth();
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        }

        public void resetStyle() {
            paint.setStyle(Paint.Style.STROKE);
            invalidate();
        }
    }
}
