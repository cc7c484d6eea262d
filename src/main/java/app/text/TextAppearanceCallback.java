package app.text;

import android.graphics.Typeface;
import android.text.TextPaint;

import font.FontsLoader;

/**
 * Updates the appearance and paint first, then forwards each result to the wrapped callback.
 */
public class TextAppearanceCallback extends FontsLoader.FontLoadCallback {
    public final TextAppearance appearance;
    
    public final TextPaint paint;
    
    public final FontsLoader.FontLoadCallback fontCallback;

    public TextAppearanceCallback(
            TextAppearance appearance,
            TextPaint paint,
            FontsLoader.FontLoadCallback callback) {
        this.appearance = appearance;
        this.paint = paint;
        this.fontCallback = callback;
    }

    @Override
    public void onFontFailed(int i) {
        // Falls back to the family-and-style typeface; fontResolved stops later loadFont calls
        // from going to the loader again.
        appearance.resolveTypeface();
        appearance.fontResolved = true;
        fontCallback.onFontFailed(i);
    }

    @Override
    public void onFontRetrieved(Typeface typeface) {
        appearance.typeface = Typeface.create(typeface, appearance.textStyle);
        // The paint gets the raw face, so any style it lacks is simulated.
        appearance.applyTypefaceToPaint(paint, typeface);
        appearance.fontResolved = true;
        fontCallback.onFontRetrieved(typeface);
    }
}
