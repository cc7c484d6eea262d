/*
 * One click listener whose action depends on the object it was built with.
 */
package com.vallanex.softdiary.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.vallanex.softdiary.view.ui.diary.act.AddDiaryAct;
import com.vallanex.softdiary.view.ui.diary.act.DateSelectAct;
import com.vallanex.softdiary.view.ui.my.act.LoginAct;

public final class ClickDispatcher implements View.OnClickListener {
    // 返回按钮关闭界面；日历的写日记按钮按选中的日期新建日记（先过登录检查）；发现页"我的"去登录

    public final Object target;

    public ClickDispatcher(Activity act) {
        this.target = act;
    }

    public ClickDispatcher(Fragment fragment) {
        this.target = fragment;
    }

    @Override
    public final void onClick(View v) {
        // DateSelectAct is checked first because it is also an Activity and would otherwise fall
        // into the finish branch.
        if (target instanceof DateSelectAct) {
            DateSelectAct act = (DateSelectAct) target;
            Intent intent = new Intent(act, AddDiaryAct.class);
            Bundle timeData = new Bundle();
            // The selected date travels as a Serializable inside the "timeData" bundle under
            // "create_time".
            timeData.putSerializable("create_time", act.selectedDate);
            intent.putExtra("timeData", timeData);
            // If the user is not logged in, the login screen opens instead of the editor.
            CommonUtils.isLogin(intent, act, false);
        } else if (target instanceof Fragment) {
            Fragment fragment = (Fragment) target;
            // Uses the fragment's host activity as the context for the login screen.
            fragment.startActivity(new Intent(fragment.getActivity(), LoginAct.class));
        } else {
            ((Activity) target).finish();
        }
    }
}
