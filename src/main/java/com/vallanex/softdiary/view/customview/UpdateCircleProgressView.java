/*
 * Draws a circular progress ring with a centered percentage and up to two lines of hint text. The
 * setters store values, and onDraw reads them each time the view is redrawn. The ring is drawn in
 * a square whose side is the smaller of the view's two sides.
 */
package com.vallanex.softdiary.view.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

/**
 * des: 软件更新 环形 进度条
 */

public class UpdateCircleProgressView extends View {
    /**
     * Denominator for both the arc sweep and the percentage text.
     */
    public int maxProgress = 100;
    public int progress = 0;
    /**
     * Drawn above the percentage when non-empty.
     */
    public String mTxtHint1;
    /**
     * Drawn below the percentage when non-empty.
     */
    public String mTxtHint2;
    public final RectF arcRect = new RectF();
    /**
     * One paint is shared by the ring, the arc and the text, and its color and size carry over
     * between steps.
     */
    public final Paint paint = new Paint();

    public UpdateCircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    /**
     * invalidate must be called on the UI thread.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * postInvalidate queues the redraw, so it can be called from a worker thread.
     */
    public void setProgressNotInUiThread(int progress) {
        this.progress = progress;
        this.postInvalidate();
    }

    public String getmTxtHint1() {
        return mTxtHint1;
    }

    /**
     * Requests no redraw, so the new text appears at the next draw. The same holds for
     * setmTxtHint2.
     */
    public void setmTxtHint1(String mTxtHint1) {
        this.mTxtHint1 = mTxtHint1;
    }

    public String getmTxtHint2() {
        return mTxtHint2;
    }

    public void setmTxtHint2(String mTxtHint2) {
        this.mTxtHint2 = mTxtHint2;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = this.getWidth();
        int height = this.getHeight();
        // A 200x120 view draws in a 120x120 square anchored at the top-left, so the ring is not
        // centered horizontally.
        if(width!=height){
            width = Math.min(width, height);
            height = width;
        }
        paint.setAntiAlias(true);  //设置画笔为抗锯齿
        paint.setColor(Color.rgb(233, 233, 233)); //设置画笔颜色
        canvas.drawColor(Color.TRANSPARENT); //透明背景
        paint.setStrokeWidth(10); //线宽
        paint.setStyle(Paint.Style.STROKE);

        // The 5-pixel inset is half the 10-pixel stroke, which keeps the stroke inside the square.
        arcRect.left = 5f;
        arcRect.top = 5f;
        arcRect.right = width-5f;
        arcRect.bottom = height-5f;
        // -90 degrees starts at 12 o'clock, and the sweep runs clockwise.
        canvas.drawArc(arcRect,-90f,360f,false,paint);  //绘制浅灰色圆圈，即进度条背景
        paint.setColor(Color.parseColor("#2CC3F4"));
        // For example, progress 25 of 100 gives a 90-degree sweep.
        canvas.drawArc(arcRect, -90f, (float)progress/maxProgress*360, false, paint);  //绘制进度圆弧，这里是蓝色

        paint.setStrokeWidth(8);
        // The cast truncates, so 2 of 3 shows "66%".
        String textProgress = (int) ((float) progress / maxProgress * 100) + "%";
        // drawText takes a baseline y. In a 120 square, the text size is 30 and the baseline is
        // 60+15=75, while x centers the measured width.
        int textHeight = height/4;
        paint.setTextSize(textHeight);
        int textWidth = (int)paint.measureText(textProgress, 0, textProgress.length());
        paint.setStyle(Paint.Style.FILL);
        canvas.drawText(textProgress, width/2-textWidth/2, height/2+textHeight/2, paint); //画出进度百分比


        if (!TextUtils.isEmpty(mTxtHint1)) {
            paint.setStrokeWidth(8);
            String text = mTxtHint1;
            int textHeight1 = height/8;
            paint.setTextSize(textHeight1);
            paint.setColor(Color.rgb(153, 153, 153)); //设置画笔颜色
            int textWidth1 = (int)paint.measureText(text, 0, text.length());
            paint.setStyle(Paint.Style.FILL);
            // In a 120 square, this hint is size 15 with its baseline at 30+7=37, drawn in gray.
            canvas.drawText(text, width/2-textWidth1/2, textHeight+textHeight1/2, paint);
        }

        if (!TextUtils.isEmpty(mTxtHint2)) {
            paint.setStrokeWidth(8);
            String text = mTxtHint2;
            int textHeight1 = height/8;
            paint.setTextSize(textHeight1);
            // No color is set here, so this hint is gray when the first hint was drawn and blue
            // otherwise. In a 120 square, its baseline is at 90+7=97.
            int textWidth1 = (int)paint.measureText(text, 0, text.length());
            paint.setStyle(Paint.Style.FILL);
            canvas.drawText(text, width/2-textWidth1/2, height*3/4+textHeight1/2, paint);
        }
    }
}
