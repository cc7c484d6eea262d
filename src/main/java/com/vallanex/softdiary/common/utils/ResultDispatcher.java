/*
 * Network callback that handles one of two results, chosen by its constructor: a like request,
 * which updates a diary list row, or a registration, which saves the credentials and closes the
 * screen. target holds the row holder or the activity. first and second carry the like count, or
 * the user name and password.
 */
package com.vallanex.softdiary.common.utils;

import com.sackcentury.shinebuttonlib.ShineButton;
import com.vallanex.softdiary.common.model.Result;
import com.vallanex.softdiary.view.ui.my.act.RegisterAct;

import app.adapter.DiaryListAdapter2;

public final class ResultDispatcher implements NetWorkHelper.ICallBack {
    // 点赞的结果，或注册的结果

    public final Object target;
    public final String first;
    public final String second;

    public ResultDispatcher(ShineButton.OnCheckedChangeListener listener, DiaryListAdapter2.DiaryViewHolder holder, String likeCount) {
        this.target = holder;
        this.first = likeCount;
        this.second = null;
    }

    public ResultDispatcher(RegisterAct act, String userName, String psw) {
        this.target = act;
        this.first = userName;
        this.second = psw;
    }

    @Override
    public final void onCallBack(Result result) {
        // The target's runtime type picks the branch; anything that is not a row holder is cast to
        // RegisterAct.
        if (target instanceof DiaryListAdapter2.DiaryViewHolder) {
            DiaryListAdapter2.DiaryViewHolder holder = (DiaryListAdapter2.DiaryViewHolder) target;
            if (result.isSuccess()) {
                // On success, the like count shown comes from the server's data, not from first.
                holder.likeCountView.setText(result.getData());
                holder.likeButton.setChecked(true);
            } else {
                ToastUtil.showToast(holder.itemView.getContext(), result.getMessage());
            }
            return;
        }
        RegisterAct act = (RegisterAct) target;
        if (result.isSuccess()) {
            StorageUtil.saveRegisterInfo(act, first, second);
            ToastUtil.showToast(act, "注册成功");
            act.finish();
        } else {
            ToastUtil.showToast(act, result.getMessage());
        }
    }
}
