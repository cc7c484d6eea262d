package app.ui.animation;

import android.view.View;

import com.nineoldandroids.view.ViewPropertyAnimator;
import com.nineoldandroids.view.animation.AnimatorProxy;

public final class ViewAlphaHelper {
    public static void setViewAlpha(View view, float alpha) {
        // Before API 11 View has no setAlpha, so NineOldAndroids' animator proxies it; otherwise the
        // alpha is applied at once.
        if (AnimatorProxy.NEEDS_PROXY) {
            ViewPropertyAnimator.animate(view).alpha(alpha);
        } else {
            view.setAlpha(alpha);
        }
    }
}
