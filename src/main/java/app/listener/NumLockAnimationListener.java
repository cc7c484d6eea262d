/*
 * When an animation ends, resets the number-lock panel by restoring every circle's style and
 * clearing the typed input; start, cancel and repeat do nothing.
 */
package app.listener;

import android.animation.Animator;

import com.vallanex.softdiary.view.ui.my.act.NumLockPanel;

public class NumLockAnimationListener implements Animator.AnimatorListener {
    public final NumLockPanel panel;

    public NumLockAnimationListener(NumLockPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        NumLockPanel panel = this.panel;
        for (int i = 0; i < panel.circleViews.size(); i++) {
            panel.circleViews.get(i).resetStyle();
        }
        // delete(0, 4) removes at most four characters: a shorter buffer is emptied, while a
        // longer one keeps its tail.
        panel.inputBuilder.delete(0, 4);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
