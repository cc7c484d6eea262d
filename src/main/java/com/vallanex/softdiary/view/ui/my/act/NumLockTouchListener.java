/*
 * Handles touches on one keypad key of a four-character lock panel. On a press, the key's circle
 * fills and its label turns white. While the panel's shared inputBuilder holds fewer than four
 * characters, the label text is appended and the matching progress circle fills. The fourth
 * character hands the whole string to onInputListener, and later presses only flash the key. On
 * release, the key's style and colour are restored.
 */
package com.vallanex.softdiary.view.ui.my.act;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class NumLockTouchListener implements View.OnTouchListener {
    public final NumLockPanel panel;
    public final NumLockPanel.CircleImageView circleView;
    public final TextView textView;

    public NumLockTouchListener(NumLockPanel panel, NumLockPanel.CircleImageView circleView, TextView textView) {
        this.panel = panel;
        this.circleView = circleView;
        this.textView = textView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:   //当手指按下的时候
                circleView.paint.setStyle(Paint.Style.FILL);
                circleView.invalidate();
                textView.setTextColor(Color.WHITE);
                if (panel.inputBuilder.length() < 4) {
                    panel.inputBuilder.append(textView.getText());
                    // Length minus one points at the circle for the character just added, e.g. a
                    // third digit fills circleViews index 2, so the panel needs at least four
                    // circles.
                    panel.circleViews.get(panel.inputBuilder.length() - 1).paint.setStyle(Paint.Style.FILL);
                    panel.circleViews.get(panel.inputBuilder.length() - 1).invalidate();
                    if (panel.onInputListener != null && panel.inputBuilder.length() == 4) {
                        panel.onInputListener.onInput(panel.inputBuilder.toString());
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:  //当手指移动的时候
                break;
            case MotionEvent.ACTION_UP:    //当手指离开的时候
                circleView.resetStyle();
                textView.setTextColor(panel.textColor);
                break;
        }
        // Returning true consumes the gesture, so this listener also receives ACTION_UP and
        // restores the key's look.
        return true;
    }
}
