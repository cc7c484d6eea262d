/*
 * Draws the image clipped to a rectangle with rounded corners of radius about 12 pixels. The size
 * is cached in onLayout and read in onDraw, so no clipping happens before the first layout.
 */
package com.vallanex.softdiary.view.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class CustomRoundAngleImageView extends AppCompatImageView {

    /**
     * Copied from getWidth and getHeight in onLayout; both stay 0 until then.
     */
    public float viewWidth;
    public float viewHeight;

    public CustomRoundAngleImageView(Context context) {
        this(context, null);
    }

    public CustomRoundAngleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRoundAngleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Clips only when the width is at least 12 and the height is more than 12; smaller views
        // draw their image unclipped.
        if (viewWidth >= 12 && viewHeight > 12) {
            Path path = new Path();
            // Each corner is a quadratic curve whose control point is the corner itself. For
            // example, a 100x60 view has a top edge running from x 12 to 88, then curves through
            // control point (100,0) to (100,12).
            path.moveTo(12, 0);
            path.lineTo(viewWidth - 12, 0);
            path.quadTo(viewWidth, 0, viewWidth, 12);
            path.lineTo(viewWidth, viewHeight - 12);
            path.quadTo(viewWidth, viewHeight, viewWidth - 12, viewHeight);
            path.lineTo(12, viewHeight);
            path.quadTo(0, viewHeight, 0, viewHeight - 12);
            path.lineTo(0, 12);
            path.quadTo(0, 0, 12, 0);
            // The clip must be set before super.onDraw so that the image drawing is limited to the
            // rounded shape.
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = getWidth();
        viewHeight = getHeight();
    }

}
