/*
 * Dismisses the VIP hint by storing "mZDLTv" as 1 so later loads skip it, removing the adapter's
 * row 0, which must be the hint, and rebinding the remaining rows so their tap positions move down
 * by one.
 */
package app.adapter;

import android.view.View;

import com.vallanex.softdiary.common.utils.SPUtils;

public class DismissVipHintListener implements View.OnClickListener{
    public final DiaryListAdapter.DiaryViewHolder holder;

    public DismissVipHintListener(DiaryListAdapter.DiaryViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        SPUtils.putData("mZDLTv", 1);
        DiaryListAdapter adapter = holder.adapter;
        adapter.diaries.remove(0);
        adapter.notifyItemRemoved(0);
        adapter.notifyItemRangeChanged(0, 0 + adapter.diaries.size());
    }
}
