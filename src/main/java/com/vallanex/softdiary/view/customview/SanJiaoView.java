/*
 * Fills a triangle that points up, down, right or left inside a box whose size comes from XML
 * attributes. The constructor reads color, size and direction, onMeasure reports that size, and
 * onDraw builds the matching path.
 */
package com.vallanex.softdiary.view.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.vallanex.softdiary.R;

/**
 * des: 三角形自定义View
 */

public class SanJiaoView extends View {
    /**
     * Reused on every draw; onDraw sets its color, anti-aliasing and fill style each time.
     */
    public Paint paint = new Paint();
    /**
     * Opaque black. With width, height and shape, these defaults stay in force when the
     * one-argument constructor is used.
     */
    public int color = 0xff000000;
    public int width = 50;
    public int height = 50;
    /**
     * 0 points up, 1 down, 2 right, 3 left; any other value draws nothing.
     */
    public int shape = 0;

    public SanJiaoView(Context context) {
        super(context);
    }

    public SanJiaoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Dimensions are truncated to int, so 20.7 pixels becomes 20.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.SanJiaoView,
                0,0
        );
        // Each attribute falls back to the current field value when it is absent from XML.
        color = a.getColor(R.styleable.SanJiaoView_fillColor,color);
        width = (int)a.getDimension(R.styleable.SanJiaoView_viewWidth,width);
        height = (int)a.getDimension(R.styleable.SanJiaoView_viewHeight,height);
        shape = a.getInt(R.styleable.SanJiaoView_shape,shape);
        a.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        Path path = new Path();
        // Integer halving puts the apex at 25 for a width of either 50 or 51. For shape 0, the
        // base runs along the bottom edge and the apex sits at the top middle.
        switch (shape) {
            case 0:
                path.moveTo(0,height);
                path.lineTo(width,height);
                path.lineTo(width/2,0);
                break;
            case 1:
                path.moveTo(0,0);
                path.lineTo(width/2,height);
                path.lineTo(width,0);
                break;
            case 2:
                path.moveTo(0,0);
                path.lineTo(0,height);
                path.lineTo(width,height/2);
                break;
            case 3:
                path.moveTo(0,height/2);
                path.lineTo(width,height);
                path.lineTo(width,0);
                break;
        }
        // With an unknown shape, the path stays empty and close adds nothing, so nothing is drawn.
        path.close();
        canvas.drawPath(path,paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces whatever super measured, so the parent's size constraints are ignored and the
        // view is always width by height.
        setMeasuredDimension(width, height);
    }

}
