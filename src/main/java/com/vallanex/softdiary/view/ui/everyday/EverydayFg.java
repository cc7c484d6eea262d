/*
 * Fragment that returns layout id 0 and whose four other overrides have empty bodies.
 */
package com.vallanex.softdiary.view.ui.everyday;

import android.os.Bundle;

import com.vallanex.softdiary.view.base.BaseFragment;

public class EverydayFg extends BaseFragment {

    @Override
    public int getContentId() {
        return 0;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initListen() {

    }


    @Override
    public void initView() {

    }

    @Override
    public void processLogic() throws Exception {

    }
}
