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
        if (panel.inputBuffer.length() != 0) {
            panel.dots.get(panel.inputBuffer.length() - 1).reset();
            StringBuilder buffer = panel.inputBuffer;
            buffer.deleteCharAt(buffer.length() - 1);
        }
    }
}
