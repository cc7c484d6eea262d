package app.shadow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.google.android.material.R;

import androidx.appcompat.graphics.drawable.DrawableWrapper;

import androidx.core.content.ContextCompat;

public class ShadowDrawable extends DrawableWrapper {

    private static final float SHADOW_MULTIPLIER = 1.5f;

    public static final double COS_45 = Math.cos(Math.toRadians(45));
    public final RectF contentBounds;
    public final Paint cornerPaint;
    public final Paint edgePaint;

    public boolean dirty = true;
    public float shadowOffset;

    public float shadowSize;
    public boolean addPaddingForCorners = true;

    public boolean sizeClamped = false;

    public Path path;
    public float rotation;

    public final int shadowStartColor;
    public final int shadowMidColor;
    public final int shadowEndColor;

    public float cornerRadius;
    public float maxShadowSize;

    public ShadowDrawable(
        Context context,
        Drawable content,
        float radius,
        float shadowSize,
        float maxShadowSize) {
        super(content);

        shadowStartColor = ContextCompat.getColor(context, R.color.design_fab_shadow_start_color);
        shadowMidColor = ContextCompat.getColor(context, R.color.design_fab_shadow_mid_color);
        shadowEndColor = ContextCompat.getColor(context, R.color.design_fab_shadow_end_color);

        cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        cornerPaint.setStyle(Paint.Style.FILL);
        this.cornerRadius = (float) Math.round(radius);

        contentBounds = new RectF();

        edgePaint = new Paint(cornerPaint);
        edgePaint.setAntiAlias(false); // edges are drawn without anti alias

        setShadowSize(shadowSize, maxShadowSize);
    }

    @Override
    public boolean getPadding(Rect padding) {
        int vOffset =
            (int) Math.ceil(computeVerticalPadding(maxShadowSize, cornerRadius, addPaddingForCorners));
        int hOffset =
            (int)
                Math.ceil(computeHorizontalPadding(maxShadowSize, cornerRadius, addPaddingForCorners));
        padding.set(hOffset, vOffset, hOffset, vOffset);
        return true;
    }

    public static float computeVerticalPadding(
        float maxShadowSize, float cornerRadius, boolean addPaddingForCorners) {
        if (addPaddingForCorners) {
            return (float) (maxShadowSize * SHADOW_MULTIPLIER + (1 - COS_45) * cornerRadius);
        } else {
            return maxShadowSize * SHADOW_MULTIPLIER;
        }
    }

    public static float computeHorizontalPadding(
        float maxShadowSize, float cornerRadius, boolean addPaddingForCorners) {
        if (addPaddingForCorners) {
            return (float) (maxShadowSize + (1 - COS_45) * cornerRadius);
        } else {
            return maxShadowSize;
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    // Rounds to the nearest integer and drops odd values to the even one below.
    private static float toEven(float value) {
        int rounded = Math.round(value);
        return rounded % 2 == 1 ? rounded - 1 : rounded;
    }

    public void setShadowSize(float shadowSize, float maxShadowSize) {
        if (shadowSize < 0 || maxShadowSize < 0) {
            throw new IllegalArgumentException("invalid shadow size");
        }
        shadowSize = toEven(shadowSize);
        maxShadowSize = toEven(maxShadowSize);
        if (shadowSize > maxShadowSize) {
            shadowSize = maxShadowSize;
            if (!sizeClamped) {
                sizeClamped = true;
            }
        }
        if (this.shadowSize == shadowSize && this.maxShadowSize == maxShadowSize) {
            return;
        }
        this.shadowSize = shadowSize;
        this.maxShadowSize = maxShadowSize;
        shadowOffset = (float) Math.round(shadowSize * SHADOW_MULTIPLIER);
        dirty = true;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (dirty) {
            buildComponents(getBounds());
            dirty = false;
        }
        int saved = canvas.save();
        canvas.rotate(rotation, contentBounds.centerX(), contentBounds.centerY());
        drawShadow(canvas);
        canvas.restoreToCount(saved);
        getWrappedDrawable().draw(canvas);
    }

    private void drawShadow(Canvas canvas) {
        float edgeShadowTop = -cornerRadius - shadowOffset;
        float inset = cornerRadius;
        boolean drawHorizontalEdges = contentBounds.width() - 2 * inset > 0;
        boolean drawVerticalEdges = contentBounds.height() - 2 * inset > 0;
        // LT
        float shadowMultiplier = shadowSize - 0.5f * shadowSize;
        float shadowFactor = cornerRadius / (shadowMultiplier + cornerRadius);
        float shadowFactor2 = cornerRadius / (shadowSize - 0.25f * shadowSize + cornerRadius);
        float shadowFactor3 = cornerRadius / (shadowSize - 1 * shadowSize + cornerRadius);
        int saved;
        int saved2;
        int saved3;

        if (true) {
            saved = canvas.save();
            canvas.translate(contentBounds.left + inset, contentBounds.top + inset);
            canvas.scale(shadowFactor, shadowFactor2);
            canvas.drawPath(path, cornerPaint);
            if (drawHorizontalEdges) {
                canvas.scale(1 / shadowFactor, 1f);
                canvas.drawRect(
                    0,
                    edgeShadowTop,
                    contentBounds.width() - 2 * inset,
                    -cornerRadius,
                    edgePaint);
            }
            canvas.restoreToCount(saved);
        }
        // RB
        if (true) {
            saved2 = canvas.save();
            canvas.translate(contentBounds.right - inset, contentBounds.bottom - inset);
            canvas.scale(shadowFactor, shadowFactor3);
            canvas.rotate(180f);
            canvas.drawPath(path, cornerPaint);
            if (drawHorizontalEdges) {
                canvas.scale(1 / shadowFactor, 1f);
                canvas.drawRect(
                    0,
                    edgeShadowTop,
                    contentBounds.width() - 2 * inset,
                    -cornerRadius + shadowOffset,
                    edgePaint);
            }
            canvas.restoreToCount(saved2);
        }
        // LB
        if (true) {
            saved3 = canvas.save();
            canvas.translate(contentBounds.left + inset, contentBounds.bottom - inset);
            canvas.scale(shadowFactor, shadowFactor3);
            canvas.rotate(270f);
            canvas.drawPath(path, cornerPaint);
            if (drawVerticalEdges) {
                canvas.scale(1 / shadowFactor3, 1f);
                canvas.drawRect(
                    0,
                    edgeShadowTop,
                    contentBounds.height() - 2 * inset,
                    -cornerRadius,
                    edgePaint);
            }
            canvas.restoreToCount(saved3);
        }
        // RT
        if (true) {
            saved = canvas.save();
            canvas.translate(contentBounds.right - inset, contentBounds.top + inset);
            canvas.scale(shadowFactor, shadowFactor2);
            canvas.rotate(90f);
            canvas.drawPath(path, cornerPaint);
            if (drawVerticalEdges) {
                canvas.scale(1 / shadowFactor2, 1f);
                canvas.drawRect(
                    0,
                    edgeShadowTop,
                    contentBounds.height() - 2 * inset,
                    -cornerRadius,
                    edgePaint);
            }
            canvas.restoreToCount(saved);
        }
    }

    private void buildShadowCorners() {
        RectF innerBounds = new RectF(-cornerRadius, -cornerRadius, cornerRadius, cornerRadius);
        RectF outerBounds = new RectF(innerBounds);
        outerBounds.inset(-shadowOffset, -shadowOffset);

        if (path == null) {
            path = new Path();
        } else {
            path.reset();
        }
        path.setFillType(Path.FillType.EVEN_ODD);
        path.moveTo(-cornerRadius, 0);
        path.rLineTo(-shadowOffset, 0);

        // outer arc
        path.arcTo(outerBounds, 180f, 90f, false);
        // inner arc
        path.arcTo(innerBounds, 270f, -90f, false);
        path.close();

        float outerRadius = -outerBounds.top;
        if (outerRadius > 0f) {
            float startRatio = cornerRadius / outerRadius;

            cornerPaint.setShader(
                new RadialGradient(
                    0,
                    0,
                    outerRadius,
                    new int[]{0, shadowStartColor, shadowMidColor, shadowEndColor},
                    new float[]{0f, startRatio, startRatio + ((1f - startRatio) / 2f), 1f},
                    Shader.TileMode.CLAMP));
        }
        edgePaint.setShader(
            new LinearGradient(
                0,
                innerBounds.top,
                0,
                outerBounds.top,
                new int[]{shadowStartColor, shadowMidColor, shadowEndColor},
                new float[]{0f, .5f, 1f},
                Shader.TileMode.CLAMP));
        edgePaint.setAntiAlias(false);
    }

    private void buildComponents(Rect bounds) {
        float verticalOffset = maxShadowSize * SHADOW_MULTIPLIER;
        contentBounds.set(
            bounds.left + maxShadowSize,
            bounds.top + verticalOffset,
            bounds.right - maxShadowSize,
            bounds.bottom - verticalOffset);
        getWrappedDrawable().setBounds(
            (int) contentBounds.left,
            (int) contentBounds.top,
            (int) contentBounds.right,
            (int) contentBounds.bottom);
        buildShadowCorners();
    }

    @Override
    public void setAlpha(int alpha) {
        getWrappedDrawable().setAlpha(alpha);
        cornerPaint.setAlpha(alpha);
        edgePaint.setAlpha(alpha);
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        dirty = true;
    }
}
