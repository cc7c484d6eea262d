package listener;

import android.content.Intent;
import android.view.View;

import com.vallanex.softdiary.common.utils.CommonUtils;
import com.vallanex.softdiary.view.dialog.TypeSelectDialog;
import com.vallanex.softdiary.view.ui.diary.DiaryFg;
import com.vallanex.softdiary.view.ui.diary.act.AddDiaryAct;

/**
 * Clicks on the diary tab: 0 is the add button (write a diary, like the welcome row), 1 the more
 * button (category filter; any tag but "add" makes TypeSelectDialog post "typeShow").
 */
public class FragmentClickListener implements View.OnClickListener {
    public final DiaryFg fragment;
    public final int mode;

    public FragmentClickListener(DiaryFg fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        if (mode == 0) {
            // AddDiaryAct is started through CommonUtils.isLogin, the same route the welcome row
            // uses.
            CommonUtils.isLogin(new Intent(fragment.getContext(), AddDiaryAct.class), fragment.getActivity(), false);
        } else {
            // Every mode but 0 opens the category filter. The tag "show" is not "add", so the
            // dialog posts "typeShow".
            new TypeSelectDialog(fragment.getContext(), "show").show();
        }
    }
}
