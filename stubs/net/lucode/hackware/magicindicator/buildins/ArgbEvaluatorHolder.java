// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served): colour blending
// for title and line transitions.
package net.lucode.hackware.magicindicator.buildins;

import android.graphics.Color;

public final class ArgbEvaluatorHolder {

    private ArgbEvaluatorHolder() {
    }

    /** The colour {@code fraction} of the way from {@code startValue} to {@code endValue}, per channel. */
    public static int eval(float fraction, int startValue, int endValue) {
        return Color.argb(
                mix(fraction, Color.alpha(startValue), Color.alpha(endValue)),
                mix(fraction, Color.red(startValue), Color.red(endValue)),
                mix(fraction, Color.green(startValue), Color.green(endValue)),
                mix(fraction, Color.blue(startValue), Color.blue(endValue)));
    }

    private static int mix(float fraction, int start, int end) {
        return start + (int) (fraction * (end - start));
    }
}
