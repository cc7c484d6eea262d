package app.news;

import com.vallanex.softdiary.view.ui.found.son.NewsetDetailAct;

import presenter.Presenter;

public class NavigationPresenter implements Presenter {

    public NavigationPresenter(NewsetDetailAct view) {
    }
}
