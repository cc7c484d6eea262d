/*
 * Applies the server reply to a like or unlike request from an avatar-type row. On success the
 * count text is replaced with the reply's data, and the heart is checked for mode 0 or cleared for
 * any other mode. On failure the message is shown as a toast through the adapter's context. The
 * holder is captured when the request is sent, so the reply updates that row.
 */
package app.adapter;

import com.vallanex.softdiary.common.model.Result;
import com.vallanex.softdiary.common.utils.NetWorkHelper;
import com.vallanex.softdiary.common.utils.ToastUtil;

public final class LikeRequestCallback implements NetWorkHelper.ICallBack {
    //0 为点赞，其他为取消点赞
    public final int mode;
    public final NewestAdapter.AvatarToggleListener listener;
    public final NewestAdapter.AvatarItemHolder holder;

    @Override
    public final void onCallBack(Result result) {
        switch (mode) {
            case 0:
                {
                    NewestAdapter.AvatarItemHolder holder = this.holder;
                    if (result.isSuccess()) {
                        // The count text comes from the reply data instead of being adjusted
                        // locally.
                        holder.remarkText.setText(result.getData());
                        holder.likeButton.setChecked(true);
                    } else {
                        ToastUtil.showToast(listener.adapter.context, result.getMessage());
                    }
                    return;
                }
            default:
                {
                    NewestAdapter.AvatarItemHolder holder = this.holder;
                    if (result.isSuccess()) {
                        holder.remarkText.setText(result.getData());
                        holder.likeButton.setChecked(false);
                    } else {
                        ToastUtil.showToast(listener.adapter.context, result.getMessage());
                    }
                    return;
                }
        }
    }

    public LikeRequestCallback(NewestAdapter.AvatarToggleListener listener, NewestAdapter.AvatarItemHolder holder, int mode) {
        this.mode = mode;
        this.listener = listener;
        this.holder = holder;
    }
}
