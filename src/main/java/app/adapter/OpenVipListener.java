/*
 * Handles the VIP hint's open button by building an intent for VIPAct with open_type "adap" and
 * passing it, with the adapter's context cast to Activity, to CommonUtils.isLogin instead of
 * starting it directly.
 */
package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.vallanex.softdiary.common.utils.CommonUtils;
import com.vallanex.softdiary.view.ui.my.act.VIPAct;

public class OpenVipListener implements View.OnClickListener {
    public final DiaryListAdapter.DiaryViewHolder holder;

    public OpenVipListener(DiaryListAdapter.DiaryViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(holder.adapter.context, VIPAct.class);
        intent.putExtra("open_type", "adap");
        CommonUtils.isLogin(intent, (Activity) holder.adapter.context, false);
    }
}
