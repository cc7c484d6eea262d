/*
 * Reads a text appearance style into fields and applies it to a TextPaint. The constructor pulls
 * size, colors, style, typeface family, font resource and shadow values out of a TypedArray.
 * resolveTypeface turns these into a fallback Typeface. loadFont asks ResourcesCompat for the font
 * resource, and TextAppearanceCallback later stores the loaded font. applyToPaint then sets color
 * and shadow for the paint's drawable state. The mutable fields typeface and fontResolved are
 * shared with that callback; once fontResolved is set, later calls reuse the cached typeface
 * instead of loading again.
 */
package app.text;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.Log;

import com.google.android.material.R;

import com.google.android.material.resources.MaterialResources;

import androidx.core.content.res.ResourcesCompat;

/**
 * 文本外观, 包含字体和颜色属性.
 */
public class TextAppearance {
    /**
     * 文本大小.
     */
    public final float textSize;
    
    /**
     * 字体.
     */
    public final String fontFamily;
    
    /**
     * 字体文件的资源 Id.
     */
    public final int fontId;
    
    /**
     * 字体类型.
     */
    public final int textStyle;
    
    /**
     * android:typeface 属性值.
     * 
     * <p>值的定义:</p>
     * 
     * <ul>
     * <li>{@code 1}: android:typeface="sans"</li>
     * <li>{@code 2}: android:typeface="serif"</li>
     * <li>{@code 3}: android:typeface="monospace"</li>
     * </ul>
     * 
     * <p>{@link Typeface#MONOSPACE},{@link Typeface#SANS_SERIF} or {@link Typeface#SERIF}.</p>
     */
    public final int typefaceFamily;
    
    /**
     * 字体的颜色状态列表.
     */
    public final ColorStateList textColor;
    
    /**
     * 字体阴影颜色.
     */
    public final ColorStateList shadowColor;
    
    /**
     * 阴影 x 轴的偏移量.
     */
    public final float shadowDx;
    
    /**
     * 阴影 y 轴的偏移量.
     */
    public final float shadowDy;
    
    /**
     * 阴影半径.
     */
    public final float shadowRadius;
    
    /**
     * 当前字体是否可用.
     */
    public boolean fontResolved;
    
    /**
     * 字体的真身 Typeface.
     */
    public Typeface typeface;

    public TextAppearance(Context context, int resid) {
        fontResolved = false;
        TypedArray array =
                context.obtainStyledAttributes(resid, R.styleable.TextAppearance);
        // Stays 0 when the style sets no textSize, and applyTypefaceToPaint writes it to the paint
        // as is.
        textSize = array.getDimension(R.styleable.TextAppearance_android_textSize, 0.0F);    
        textColor = MaterialResources.getColorStateList(
                context,
                array,
                R.styleable.TextAppearance_android_textColor);
        MaterialResources.getColorStateList(
                context,
                array,
                R.styleable.TextAppearance_android_textColorHint);
        MaterialResources.getColorStateList(
                context,
                array,
                R.styleable.TextAppearance_android_textColorLink);
        textStyle = array.getInt(R.styleable.TextAppearance_android_textStyle, 0);
        // Defaults to 1, so a style with neither android:typeface nor a font family resolves to
        // sans serif.
        typefaceFamily = array.getInt(R.styleable.TextAppearance_android_typeface, 1);
        // The app-namespace fontFamily wins over android:fontFamily when both are set. The one
        // chosen index feeds both the resource id and the family string below.
        int i =
                array.hasValue(R.styleable.TextAppearance_fontFamily)
                        ? R.styleable.TextAppearance_fontFamily : R.styleable.TextAppearance_android_fontFamily;
        // 0 when the attribute is a plain family name rather than a font resource reference.
        fontId = array.getResourceId(i, 0);
        fontFamily = array.getString(i);
        array.getBoolean(R.styleable.TextAppearance_textAllCaps, false);
        shadowColor =
                MaterialResources.getColorStateList(context, array, R.styleable.TextAppearance_android_shadowColor);
        shadowDx = array.getFloat(R.styleable.TextAppearance_android_shadowDx, 0.0F);
        shadowDy = array.getFloat(R.styleable.TextAppearance_android_shadowDy, 0.0F);
        shadowRadius = array.getFloat(R.styleable.TextAppearance_android_shadowRadius, 0.0F);
        // Recycled only after the last read, since every value above comes from this array.
        array.recycle();
    }

    /**
     * 将 {@link #fontFamily} 和 {@link #typefaceFamily} 以及
     * {@link #textStyle} 转换为 {@link Typeface}.
     */
    public final void resolveTypeface() {
        // A cached typeface is kept. Otherwise a family name is tried first, and the
        // typefaceFamily switch runs only if that leaves typeface null.
        if (typeface == null && fontFamily != null) {
            typeface = Typeface.create(fontFamily, textStyle);
        }
        if (typeface == null) {
            // Example: typefaceFamily 3 with textStyle 1 gives bold monospace. Any value other
            // than 1 to 3 falls back to Typeface.DEFAULT.
            switch (typefaceFamily) {
            case 1:   
				typeface = Typeface.SANS_SERIF;
                break;
            case 2: 
                typeface = Typeface.SERIF;
                break;
            case 3:
                typeface = Typeface.MONOSPACE;
                break;
            default:
                typeface = Typeface.DEFAULT;
            }
            if (typeface != null) {
                // Re-creating from the chosen base applies the requested bold or italic style to
                // it.
                typeface = Typeface.create(typeface, textStyle);
            }
        }
    }

    /**
     * 在绘制时将文字属性应用到画笔中.
     */
    public void applyToPaint(
            Context context,
            TextPaint paint,
            ResourcesCompat.FontCallback fontCallback) {
        loadFont(context, paint, fontCallback);
        // Black is used when the style defines no text color.
        int defaultColor = Color.BLACK;
        
        if (textColor != null) {
            // Picks the color matching the paint's current drawable state, falling back to the
            // list's default color.
            defaultColor = textColor.getColorForState(paint.drawableState, textColor.getDefaultColor());
        }
        paint.setColor(defaultColor);
        float radius = shadowRadius;
        float dx = shadowDx;
        float dy = shadowDy;
        
        // Transparent is used when no shadow color is set, so the shadow layer set below draws
        // nothing visible.
        int shadowColor = Color.TRANSPARENT;
        if (this.shadowColor != null) {
            shadowColor = this.shadowColor.getColorForState(paint.drawableState, this.shadowColor.getDefaultColor());
        }
        paint.setShadowLayer(radius, dx, dy, shadowColor);
    }

    public void loadFont(
            Context context,
            TextPaint paint,
            ResourcesCompat.FontCallback callback) {
        
        // After resolution, the cached typeface is reapplied and no new load is started.
        if (fontResolved) {
            applyTypefaceToPaint(paint, typeface);
        } else {
            resolveTypeface();
            
            // A restricted context skips the resource load, and the resolveTypeface result becomes
            // final.
            if (context.isRestricted()) {
                fontResolved = true;
                applyTypefaceToPaint(paint, typeface);
            } else {
                try {
                    TextAppearanceCallback fontCallback = new TextAppearanceCallback(
                                    this,
                                    paint,
                                    callback);
                    // The outcome arrives through TextAppearanceCallback, which stores the
                    // typeface and sets fontResolved.
                    ResourcesCompat.getFont(
                            context,
                            fontId,
                            fontCallback,
                            null);
                } catch (UnsupportedOperationException | Resources.NotFoundException ex) {
                    
                } catch (Exception ex) {
                    // Any other failure is only logged; the paint still receives the fallback
                    // typeface below.
                    Log.d(
                            "TextAppearance",
                            "Error loading font " + fontFamily,
                            ex);
                }
            }
        }
        // Until the callback has settled the font, the paint gets the resolveTypeface fallback so
        // text can be drawn right away.
        if (!fontResolved) {
            applyTypefaceToPaint(paint, typeface);
        }
    }

    public void applyTypefaceToPaint(
            TextPaint paint,
            Typeface typeface) {
        // typeface must be non-null, because its style is read on the next line.
        paint.setTypeface(typeface);
        // 字体本身不具备的样式用伪粗体和倾斜来模拟
        int style = textStyle & ~typeface.getStyle();
        // Style bits that were requested but are missing from the font are simulated. For example,
        // textStyle 3 (bold italic) on a plain typeface gives fake bold plus a -0.25 skew, while
        // on a bold font only the skew remains.
        boolean fakeBold = (style & 1) != 0;
        paint.setFakeBoldText(fakeBold);
        float scale;
        if ((style & 2) != 0) {
            scale = -0.25F;
        } else {
            scale = 0.0F;
        }
        paint.setTextSkewX(scale);
        paint.setTextSize(textSize);
    }
}
