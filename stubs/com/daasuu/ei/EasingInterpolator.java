// Stand-in for EasingInterpolator (com.daasuu.ei, not served; the served ShineButton needs it):
// an Interpolator following one of the Ease curves.
package com.daasuu.ei;

import android.view.animation.Interpolator;

public class EasingInterpolator implements Interpolator {

    private final Ease ease;

    public EasingInterpolator(Ease ease) {
        this.ease = ease;
    }

    @Override
    public float getInterpolation(float input) {
        switch (ease) {
            case QUART_OUT:
            default:
                float rest = 1f - input;
                return 1f - rest * rest * rest * rest;
        }
    }
}
