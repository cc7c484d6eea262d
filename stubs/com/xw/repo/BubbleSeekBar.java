// Stand-in for BubbleSeekBar (com.xw.repo, not served): a platform SeekBar over the range given by
// android:min/android:max (default 0..100) with the section captions drawn under the track.
package com.xw.repo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.SeekBar;

/**
 * Unlike the library's View-based bar, which reads bsb_min and bsb_max and shows a bubble over the
 * thumb, this bar reads android:min and android:max and draws no bubble.
 */
public class BubbleSeekBar extends SeekBar {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public interface CustomSectionTextArray {
        SparseArray<String> onCustomize(int sectionCount, SparseArray<String> array);
    }

    public interface OnProgressChangedListener {
        void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);
    }

    public static abstract class OnProgressChangedListenerAdapter implements OnProgressChangedListener {
        @Override
        public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
        }
    }

    private final int min;
    private SparseArray<String> sectionTexts = new SparseArray<>();
    private OnProgressChangedListener listener;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int basePaddingBottom;

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        min = attrs == null ? 0 : attrs.getAttributeIntValue(ANDROID_NS, "min", 0);
        int max = attrs == null ? 100 : attrs.getAttributeIntValue(ANDROID_NS, "max", 100);
        setMin(0);
        setMax(max - min);
        basePaddingBottom = getPaddingBottom();
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener != null) {
                    // progressFloat is the same whole number as progress, whereas the library can
                    // report a fractional value here.
                    listener.onProgressChanged(BubbleSeekBar.this, progress + min, progress + min, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public void setProgress(float progress) {
        setProgress(Math.round(progress) - min);
    }

    @Override
    public synchronized int getProgress() {
        return super.getProgress() + min;
    }

    public void setCustomSectionTextArray(CustomSectionTextArray customSectionTextArray) {
        // getMax() (max minus min, so 100 by default) is passed as sectionCount, where the library
        // passes its bsb_section_count.
        sectionTexts = customSectionTextArray.onCustomize(getMax(), new SparseArray<String>());
        int textHeight = (int) (textPaint.getFontSpacing() * 1.5f);
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(),
                basePaddingBottom + (sectionTexts.size() > 0 ? textHeight : 0));
        requestLayout();
        invalidate();
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getMax() <= 0) {
            return;
        }
        float trackWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float y = getHeight() - basePaddingBottom - textPaint.descent();
        for (int i = 0; i < sectionTexts.size(); i++) {
            int section = sectionTexts.keyAt(i);
            float x = getPaddingLeft() + trackWidth * section / getMax();
            canvas.drawText(sectionTexts.valueAt(i), x, y, textPaint);
        }
    }
}
