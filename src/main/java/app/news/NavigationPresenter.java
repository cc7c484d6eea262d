package app.news;

import com.gyf.immersionbar.OnKeyboardListener;
import com.vallanex.softdiary.view.ui.found.son.NewsetDetailAct;

/**
 * Keyboard listener of NewsetDetailAct's status bar; the keyboard does not change its layout.
 */
public class NavigationPresenter implements OnKeyboardListener {

    public NavigationPresenter(NewsetDetailAct view) {
    }

    @Override
    public void onKeyboardChange(boolean isPopup, int keyboardHeight) {
    }
}
