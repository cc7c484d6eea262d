package app.ui.animation;

import android.view.View;

import proxy.AnimatorCompat;

public final class ViewAlphaHelper {
    public static void setViewAlpha(View view, float alpha) {
        // Animates toward the target alpha when the native animator is in use; otherwise the alpha
        // is applied at once.
        if (AnimatorCompat.useNativeAnimator) {
            AnimatorCompat.animate(view).alpha(alpha);
        } else {
            view.setAlpha(alpha);
        }
    }
}
