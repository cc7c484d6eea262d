/*
 * Ties a circular reveal widget's drawing cache to an animator's lifetime, so the cache exists
 * only while the reveal animation runs.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.circularreveal.CircularRevealWidget;

public final class RevealAnimatorListener extends AnimatorListenerAdapter {
    public final CircularRevealWidget listener;

    public RevealAnimatorListener(CircularRevealWidget listener) {
        this.listener = listener;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationStart(Animator animator) {
        this.listener.buildCircularRevealCache();
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animator) {
        // Fires after a cancel as well as after a normal finish, so the cache is released either
        // way.
        this.listener.destroyCircularRevealCache();
    }
}
