// Stand-in for EasingInterpolator (com.daasuu.ei, not served; the served ShineButton needs it):
// the easing curves in use.
package com.daasuu.ei;

public enum Ease {
    /** Fast start, slow end: 1 - (1 - t)^4. */
    QUART_OUT
}
