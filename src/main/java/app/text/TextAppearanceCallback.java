/*
 * Carries the result of a font load back to a TextAppearance. On success, it caches the font with
 * the appearance's text style and applies it to the paint. On failure, it falls back to
 * resolveTypeface. Either way it marks the appearance resolved and forwards the result to the
 * caller's callback.
 */
package app.text;

import android.graphics.Typeface;
import android.text.TextPaint;

import androidx.core.content.res.ResourcesCompat;

public class TextAppearanceCallback extends ResourcesCompat.FontCallback {
    public final TextAppearance appearance;
    
    public final TextPaint paint;
    
    public final ResourcesCompat.FontCallback fontCallback;

    public TextAppearanceCallback(
            TextAppearance appearance,
            TextPaint paint,
            ResourcesCompat.FontCallback callback) {
        this.appearance = appearance;
        this.paint = paint;
        this.fontCallback = callback;
    }

    @Override
    public void onFontRetrievalFailed(int i) {
        // The fallback typeface is kept, and setting fontResolved stops loadFont from trying the
        // load again.
        appearance.resolveTypeface();
        appearance.fontResolved = true;
        // fontCallback is dereferenced with no null check, so callers must always pass one.
        fontCallback.onFontRetrievalFailed(i);
    }

    @Override
    public void onFontRetrieved(Typeface typeface) {
        appearance.typeface = Typeface.create(typeface, appearance.textStyle);
        // The raw retrieved typeface is applied here, so any style it lacks is faked by
        // applyTypefaceToPaint.
        appearance.applyTypefaceToPaint(paint, typeface);
        appearance.fontResolved = true;
        fontCallback.onFontRetrieved(typeface);
    }
}
