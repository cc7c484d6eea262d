/*
 * Static helpers and, on instances, transition helpers for an Android app. Static methods store
 * and load string preferences encrypted through CryptoUtils with its default key, both under the
 * class lock. They read cpu0 frequency limits through a cat subprocess and the first line of
 * /proc/cpuinfo, and throw null-check exceptions whose stack traces trimStackTrace cuts so that
 * they begin at the caller. Instances serve as an ARGB color TypeEvaluator. They also keep a
 * view's own alpha in a tag, apart from its transition alpha, set view bounds, and build matrices
 * between a view's local coordinates and those of its top-most View ancestor's parent.
 */
package app.android.util;

import android.content.Context;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;

import androidx.transition.R;

import crypto.CryptoUtils;

import device.info.LogHolder;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Objects;

import kotlin.KotlinNullPointerException;
import kotlin.UninitializedPropertyAccessException;

import android.animation.TypeEvaluator;

public class AndroidUtils implements TypeEvaluator<Object> {

    /**
     * The kind argument is not read, so every instance behaves the same.
     */
    public AndroidUtils(int kind) {
    }

    public static String readEncryptedPreference(Context context, String prefsName, String key) {
        // Holds the class lock, the same one writeEncryptedPreference takes, so a read never
        // interleaves with an encrypted write made through this class.
        synchronized (AndroidUtils.class) {
            String value = null;
            if (context != null) {
                if (!TextUtils.isEmpty(prefsName) && !TextUtils.isEmpty(key)) {
                    try {
                        // A missing key reads as the empty default, which the next check turns
                        // into a null result without calling decrypt.
                        String stored = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, "");
                        if (!TextUtils.isEmpty(stored)) {
                            value = CryptoUtils.decrypt(CryptoUtils.defaultKey(), stored);
                        }
                    } catch (Throwable e) {
                        // Any failure in reading or decrypting returns null, since value is
                        // assigned only after decrypt succeeds.
                        return value;
                    }
                }
            }
            // A null context, an empty prefsName or key, or an empty stored string all give null.
            return value;
        }
    }

    public static boolean equalsNullSafe(Object first, Object second) {
        // Two nulls compare equal, and a null never equals a non-null; otherwise first's own
        // equals decides.
        return first == null ? second == null : first.equals(second);
    }

    // cpu0 maximum frequency as reported by sysfs, multiplied by 1000
    public static long getCpuMaxFreq() {
        String output = "";
        InputStream inputStream = null;
        int freq = 0;
        try {
            inputStream = new ProcessBuilder("/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq").start().getInputStream();
            byte[] buffer = new byte[24];
            while (inputStream.read(buffer) != -1) {
                output = output + new String(buffer);
            }
            // Empty output after trimming leaves freq at 0, so 0 is returned; output "1800000"
            // parses to 1800000 and the method returns 1800000000L.
            String trim = output.trim();
            if (trim.length() > 0) {
                freq = Integer.valueOf(trim);
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
            // Any Exception lands here, including a NumberFormatException from non-numeric output,
            // and the method then returns 0 after the stream is closed; if LogHolder.instance is
            // null, the NullPointerException propagates once the finally has closed the stream.
            try {
                Objects.requireNonNull(LogHolder.instance);
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception e1) {
                    }
                }
            }
        } catch (Throwable th) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                }
            }
            throw th;
        }
        // The multiplication is done in long, so a large kHz reading does not wrap.
        return freq * 1000L;
    }

    // cpu0 minimum frequency as reported by sysfs, multiplied by 1000
    public static int getCpuMinFreq() {
        String output = "";
        InputStream inputStream = null;
        int freq = 0;
        try {
            inputStream = new ProcessBuilder("/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq").start().getInputStream();
            byte[] buffer = new byte[24];
            while (inputStream.read(buffer) != -1) {
                output = output + new String(buffer);
            }
            String trim = output.trim();
            if (trim.length() > 0) {
                freq = Integer.valueOf(trim);
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                }
            }
        } catch (IOException e) {
            // Only IOException is handled here and gives 0; a NumberFormatException from
            // non-numeric output goes to the Throwable branch below, which closes the stream and
            // rethrows it.
            try {
                Objects.requireNonNull(LogHolder.instance);
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception e1) {
                    }
                }
            }
        } catch (Throwable th) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                }
            }
            throw th;
        }
        // Unlike getCpuMaxFreq, this product is computed and returned as an int.
        return freq * 1000;
    }

    public static void requireNotNullState(Object value, String name) {
        if (value == null) {
            IllegalStateException illegalStateException = new IllegalStateException(name + " must not be null");
            // Cutting this class's frames makes the trace start at the method that called the
            // check.
            trimStackTrace(illegalStateException, AndroidUtils.class.getName());
            throw illegalStateException;
        }
    }

    public static void requireNotNull(Object value) {
        if (value == null) {
            NullPointerException nullPointerException = new NullPointerException();
            trimStackTrace(nullPointerException, AndroidUtils.class.getName());
            throw nullPointerException;
        }
    }

    public static void requireNotNullWithMessage(Object value, String name) {
        if (value == null) {
            // Same message shape as requireNotNullState, but thrown as NullPointerException.
            NullPointerException nullPointerException = new NullPointerException(name + " must not be null");
            trimStackTrace(nullPointerException, AndroidUtils.class.getName());
            throw nullPointerException;
        }
    }

    public static void requireNotNullParam(Object value, String paramName) {
        if (value == null) {
            // The message names the method that called this check, found by stack depth in
            // buildNullParamMessage.
            NullPointerException nullPointerException = new NullPointerException(buildNullParamMessage(paramName));
            trimStackTrace(nullPointerException, AndroidUtils.class.getName());
            throw nullPointerException;
        }
    }

    public static void requireNotNullArgument(Object value, String paramName) {
        if (value == null) {
            // Same as requireNotNullParam, but thrown as IllegalArgumentException.
            IllegalArgumentException illegalArgumentException = new IllegalArgumentException(buildNullParamMessage(paramName));
            trimStackTrace(illegalArgumentException, AndroidUtils.class.getName());
            throw illegalArgumentException;
        }
    }

    public static String buildNullParamMessage(String paramName) {
        // The fixed index 4 counts frames down from the top of the current thread's stack, so the
        // frame named depends on the exact call depth: adding or removing a wrapper between the
        // null check and this method changes which method is reported.
        StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[4];
        // For a frame Foo.bar and paramName "id" the message ends "method Foo.bar, parameter id".
        return "Parameter specified as non-null is null: method " + stackTraceElement.getClassName() + "." + stackTraceElement.getMethodName() + ", parameter " + paramName;
    }

    // value of the first line of /proc/cpuinfo
    public static String readCpuInfoValue() {
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String readLine = bufferedReader.readLine();
            if (!TextUtils.isEmpty(readLine)) {
                // The line is split once, at the first colon followed by whitespace, so
                // "processor\t: 0" gives "0", and any later colon stays inside the value.
                String[] split = readLine.split(":\\s+", 2);
                if (split.length > 0) {
                    String value = split[1];
                    try {
                        bufferedReader.close();
                    } catch (Exception e) {
                    }
                    return value;
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception e) {
                }
            }
            return "";
        } catch (Throwable e) {
            // Any failure while opening or reading, such as a missing file, returns the empty
            // string.
            Objects.requireNonNull(LogHolder.instance);
            return "";
        } finally {
            // Runs on every return path, so the reader may be closed a second time, which has no
            // effect on an already closed BufferedReader.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Always throws UnsupportedOperationException; throwInlineOnlyReifiedStub below behaves the
     * same.
     */
    public static void throwInlineOnlyReified() {
        throw new UnsupportedOperationException("This function has a reified type parameter and thus can only be inlined at compilation time, not called directly.");
    }

    public static void throwInlineOnlyReifiedStub() {
        throw new UnsupportedOperationException("This function has a reified type parameter and thus can only be inlined at compilation time, not called directly.");
    }

    public static <T extends Throwable> T trimStackTrace(T throwable, String className) {
        StackTraceElement[] stackTrace = throwable.getStackTrace();
        int length = stackTrace.length;
        int lastIndex = -1;
        // The loop keeps the last matching index, so the cut falls after the lowest listed frame
        // of className, not after the first one.
        for (int index = 0; index < length; index++) {
            if (className.equals(stackTrace[index].getClassName())) {
                lastIndex = index;
            }
        }
        // For frames [AndroidUtils.requireNotNull, Caller.foo, Main.main], lastIndex is 0 and the
        // trace becomes [Caller.foo, Main.main]; with no match, lastIndex stays -1 and the whole
        // trace is kept.
        throwable.setStackTrace(Arrays.copyOfRange(stackTrace, lastIndex + 1, length));
        return throwable;
    }

    public static void throwKotlinNullPointer() {
        KotlinNullPointerException kotlinNullPointerException = new KotlinNullPointerException();
        trimStackTrace(kotlinNullPointerException, AndroidUtils.class.getName());
        throw kotlinNullPointerException;
    }

    public static void throwUninitializedProperty(String propertyName) {
        // With propertyName "adapter" the message reads "lateinit property adapter has not been
        // initialized".
        UninitializedPropertyAccessException uninitializedPropertyAccessException = new UninitializedPropertyAccessException("lateinit property " + propertyName + " has not been initialized");
        trimStackTrace(uninitializedPropertyAccessException, AndroidUtils.class.getName());
        throw uninitializedPropertyAccessException;
    }

    /**
     * Returns only -1, 0 or 1 rather than a difference, so comparing extreme values such as
     * Integer.MIN_VALUE and 1 cannot overflow.
     */
    public static int compareInts(int first, int second) {
        if (first < second) {
            return -1;
        }
        return first == second ? 0 : 1;
    }

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        // Both values must be Integer colors; any other type throws ClassCastException.
        int start = (Integer) startValue;
        // The arithmetic shift makes alpha negative when it is 128 or more, for example 0xFF gives
        // -1, but shifting it left by 24 again restores the same top byte.
        int startA = start >> 24;
        int startR = (start >> 16) & 255;
        int startG = (start >> 8) & 255;
        int startB = start & 255;
        int end = (Integer) endValue;
        // Addition binds tighter than the shifts and the shifts tighter than OR, so each channel
        // is interpolated and then placed; from 0xFF000000 to 0xFFFFFFFF at fraction 0.5, red
        // becomes 0 + (int)(255 * 0.5) = 127, and so do green and blue, giving 0xFF7F7F7F.
        return startA + (int) (((end >> 24) - startA) * fraction) << 24 | startR + (int) ((((end >> 16) & 255) - startR) * fraction) << 16 | startG + (int) ((((end >> 8) & 255) - startG) * fraction) << 8 | startB + (int) (fraction * ((end & 255) - startB));
    }

    public void clearSavedAlpha(View view) {
        // 0 is View.VISIBLE, so the saved alpha is dropped only once the view is visible; for a
        // hidden view the tag stays.
        if (view.getVisibility() == 0) {
            view.setTag(R.id.save_non_transition_alpha, null);
        }
    }

    public float getTransitionAlpha(View view) {
        Float savedAlpha = (Float) view.getTag(R.id.save_non_transition_alpha);
        // This undoes setTransitionAlpha: with a saved alpha of 0.8 and a view alpha of 0.4 it
        // returns 0.5.
        return savedAlpha != null ? view.getAlpha() / savedAlpha.floatValue() : view.getAlpha();
    }

    public void saveNonTransitionAlpha(View view) {
        int alphaTagId = R.id.save_non_transition_alpha;
        // Only the first call stores a value, so repeated calls keep the alpha the view had before
        // any transition changed it.
        if (view.getTag(alphaTagId) == null) {
            view.setTag(alphaTagId, Float.valueOf(view.getAlpha()));
        }
    }

    public void setBounds(View view, int left, int top, int right, int bottom) {
        view.setLeft(left);
        view.setTop(top);
        view.setRight(right);
        view.setBottom(bottom);
    }

    public void setTransitionAlpha(View view, float alpha) {
        Float savedAlpha = (Float) view.getTag(R.id.save_non_transition_alpha);
        // The transition alpha scales the saved alpha: a saved 0.8 and an alpha of 0.5 set the
        // view to 0.4.
        if (savedAlpha != null) {
            view.setAlpha(savedAlpha.floatValue() * alpha);
        } else {
            view.setAlpha(alpha);
        }
    }

    public void computePreMatrix(View view, Matrix matrix) {
        ViewParent parent = view.getParent();
        if (parent instanceof View) {
            View parentView = (View) parent;
            // Recursing first makes each ancestor's steps outermost, so the finished matrix maps a
            // point from the view's local coordinates up through each parent; the parent's scroll
            // is subtracted because scrolled content moves opposite to the scroll offset.
            computePreMatrix(parentView, matrix);
            matrix.preTranslate((float) (-parentView.getScrollX()), (float) (-parentView.getScrollY()));
        }
        matrix.preTranslate((float) view.getLeft(), (float) view.getTop());
        Matrix viewMatrix = view.getMatrix();
        // Identity matrices are skipped because concatenating them changes nothing.
        if (!viewMatrix.isIdentity()) {
            matrix.preConcat(viewMatrix);
        }
    }

    public void computePostMatrix(View view, Matrix matrix) {
        ViewParent parent = view.getParent();
        if (parent instanceof View) {
            View parentView = (View) parent;
            // This mirrors computePreMatrix with post operations and negated offsets, building the
            // mapping from the top ancestor's parent coordinates down to the view's local
            // coordinates.
            computePostMatrix(parentView, matrix);
            matrix.postTranslate((float) parentView.getScrollX(), (float) parentView.getScrollY());
        }
        matrix.postTranslate((float) (-view.getLeft()), (float) (-view.getTop()));
        Matrix viewMatrix = view.getMatrix();
        if (!viewMatrix.isIdentity()) {
            Matrix inverse = new Matrix();
            // A view matrix that cannot be inverted, for example one with zero scale, is skipped,
            // so the result then leaves out that view's own transform.
            if (viewMatrix.invert(inverse)) {
                matrix.postConcat(inverse);
            }
        }
    }
    /**
     * Nothing is written for an empty prefsName or key or a null context, and any encrypt or write
     * failure is caught and dropped, so the caller cannot tell whether the write happened; it
     * takes the same class lock as readEncryptedPreference.
     */
    public static void writeEncryptedPreference(Context context, String prefsName, String key, String value) {
        synchronized (AndroidUtils.class) {
            if (!TextUtils.isEmpty(prefsName)) {
                if (!TextUtils.isEmpty(key)) {
                    if (context != null) {
                        try {
                            String encrypted = CryptoUtils.encrypt(CryptoUtils.defaultKey(), value);
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put(key, encrypted);
                            // The single-entry map goes through SharedPrefsWriter, which commits
                            // synchronously.
                            SharedPrefsWriter.putAllStrings(context, prefsName, hashMap);
                        } catch (Throwable e) {
                        }
                    }
                }
            }
        }
    }
}
