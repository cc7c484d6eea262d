/*
 * Backspace for the number-lock panel, which removes the last typed character and resets the
 * matching circle.
 */
package app.listener;

import android.view.View;

import com.vallanex.softdiary.view.ui.my.act.NumLockPanel;

public class NumLockDeleteListener implements View.OnClickListener {
    public final NumLockPanel panel;

    public NumLockDeleteListener(NumLockPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        NumLockPanel panel = this.panel;
        // The circle index follows the buffer position: with length 3, circle 2 is reset and the
        // third character removed, while length 0 does nothing.
        if (panel.inputBuilder.length() != 0) {
            panel.circleViews.get(panel.inputBuilder.length() - 1).resetStyle();
            StringBuilder buffer = panel.inputBuilder;
            buffer.deleteCharAt(buffer.length() - 1);
        }
    }
}
