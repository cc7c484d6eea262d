/*
 * Handles the server reply to a save or unsave request sent from an image-type row: on success the
 * row's like button is set to the state that was requested, and on failure the server message is
 * shown as a toast through the adapter's context. The holder, the listener that sent the request
 * and the requested state are captured when the request is made, so the reply lands on that same
 * row.
 */
package app.adapter;

import com.vallanex.softdiary.common.model.Result;
import com.vallanex.softdiary.common.utils.NetWorkHelper;
import com.vallanex.softdiary.common.utils.ToastUtil;

public final class EveryLikeRequestCallback implements NetWorkHelper.ICallBack {
    //0 为收藏，其他为取消收藏
    public final int mode;
    public final NewestAdapter.ImageToggleListener listener;
    public final NewestAdapter.ImageItemHolder holder;
    /**
     * The state the user toggled to; it is applied to the button only after the server reports
     * success.
     */
    public final boolean checked;

    public EveryLikeRequestCallback(NewestAdapter.ImageToggleListener listener, NewestAdapter.ImageItemHolder holder, boolean checked, int mode) {
        this.mode = mode;
        this.listener = listener;
        this.holder = holder;
        this.checked = checked;
    }

    @Override
    public final void onCallBack(Result result) {
        switch (mode) {
            case 0:
                {
                    NewestAdapter.ImageItemHolder holder = this.holder;
                    boolean checked = this.checked;
                    if (result.isSuccess()) {
                        holder.likeButton.setChecked(checked);
                    } else {
                        ToastUtil.showToast(listener.adapter.context, result.getMessage());
                    }
                    return;
                }
            default:
                {
                    NewestAdapter.ImageItemHolder holder = this.holder;
                    boolean checked = this.checked;
                    if (result.isSuccess()) {
                        holder.likeButton.setChecked(checked);
                    } else {
                        ToastUtil.showToast(listener.adapter.context, result.getMessage());
                    }
                    return;
                }
        }
    }
}
