package com.vallanex.softdiary;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallanex.softdiary.view.ui.welcome.WelcomeActTest;

import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (README, "Start"): runs the launch from the launcher intent to the main
 * screen and prints each screen reached with its visible texts, saving a PNG of it under
 * target/screens. Not part of the normal suite (its name matches none of surefire's includes).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends WelcomeActTest {

    @Override
    protected void reached(String screen, View window) {
        // Runs the work the screen posted to the main thread first, so the texts and the PNG show
        // the screen after that work is done.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<>();
        collect(window, texts);
        // Bitmap.createBitmap throws if the window has not been laid out yet (width or height 0).
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File file = new File("target/screens", screen + ".png");
        // mkdirs returns false when the folder already exists. The result is ignored, so an
        // existing target/screens is fine.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        System.out.println("== " + screen + " (" + file + "): " + texts);
    }

    /** Collects the visible texts, and ends the view animations (no frames run here, they would stay at their start). */
    private static void collect(View view, List<String> texts) {
        // A hidden view is skipped with its whole subtree, so texts that are not on screen are
        // never listed.
        if (!view.isShown()) {
            return;
        }
        view.clearAnimation();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).setLayoutAnimation(null);
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
