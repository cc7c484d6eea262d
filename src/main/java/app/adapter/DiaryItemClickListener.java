/*
 * Handles a tap on a diary list row according to the owning adapter's listType. A VIP hint row
 * ignores the tap, and the welcome row leads to the write-diary screen. Otherwise the diary page
 * and the calendar page save a list as JSON under "mdata_detail" in SPUtils and open
 * DiaryDetailAct at a start index, while the dustbin page shows a bottom popup whose first two
 * options go to DustbinDeleteClickListener. The holder and position are fixed when the row is
 * bound, but the list is read at tap time, so both must still agree then.
 */
package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vallanex.softdiary.R;
import com.vallanex.softdiary.common.model.SdDiaryData;
import com.vallanex.softdiary.common.utils.CommonUtils;
import com.vallanex.softdiary.common.utils.DataParseTools;
import com.vallanex.softdiary.common.utils.DismissDispatcher;
import com.vallanex.softdiary.common.utils.MultiCallback;
import com.vallanex.softdiary.common.utils.SPUtils;
import com.vallanex.softdiary.common.utils.UIUtils;
import com.vallanex.softdiary.db.DBHelper;
import com.vallanex.softdiary.view.base.MainAct;
import com.vallanex.softdiary.view.ui.diary.act.AddDiaryAct;
import com.vallanex.softdiary.view.ui.diary.act.DiaryDetailAct;
import com.vallanex.softdiary.view.ui.my.act.DustbinAct;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.List;

import app.listener.DustbinDeleteClickListener;

/**
 * 适配器点击监听事件 用于根据不同适配器类型切换特定的显示
 */
public class DiaryItemClickListener implements View.OnClickListener {
    /**
     * Gives access to the owning adapter through holder.adapter, which is where the list, context
     * and listType are read from.
     */
    public final DiaryListAdapter.DiaryViewHolder holder;
    public final int position;

    public DiaryItemClickListener(DiaryListAdapter.DiaryViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // vip 页面拦截
        if ("hint_vip".equals(holder.adapter.diaries.get(position).getImgData())) {
            // The VIP hint row has its own buttons, so a tap on the row itself does nothing; this
            // check runs before the text check below.
            return;
        }
        // 欢迎数据 -> 写日记
        if (holder.adapter.diaries.get(position).getTextData().equals("欢迎来到日记，快来记录一篇日记吧~")) {
            // The welcome row is recognised only by this exact text, and its intent for
            // AddDiaryAct is handed to CommonUtils.isLogin rather than started here.
            CommonUtils.isLogin(new Intent(holder.adapter.context, AddDiaryAct.class), (Activity) holder.adapter.context, false);// 跳转写日记
            return;
        }

        // Any listType other than the three cases below leaves the tap with no effect.
        switch (holder.adapter.listType) {
            case "diaryfg":// 日记页面适配器
                Intent intent = new Intent(holder.adapter.context, DiaryDetailAct.class);
                // 跳详情
                intent.putExtra("DiaryDetailAct", position);
                // The whole list is saved as JSON so the detail screen can page through it, with
                // the position as the start index; the VIP hint row (first, when shown) is no page.
                List<SdDiaryData> pages = new ArrayList<>(holder.adapter.diaries);
                // Example: list [VIP hint, A, B] and a tap on B at position 2 give pages [A, B]
                // and start index 1, which is B again; pages is never empty here since it holds
                // the tapped row.
                if ("hint_vip".equals(pages.get(0).getImgData())) {
                    pages.remove(0);
                    intent.putExtra("DiaryDetailAct", position - 1);
                }
                SPUtils.putData("mdata_detail", DataParseTools.gson.toJson(pages));
                try {
                    // The class-name test keeps the MainAct cast from running for other hosts; any
                    // exception in this block is printed and the detail screen still opens with
                    // the values already set.
                    if (holder.adapter.context.getClass().getSimpleName().equals("MainAct")) {
                        // 判断搜索框是否输入
                        if (StringUtils.isNotEmpty(((MainAct) holder.adapter.context).mDiaryFg.mSearchEdit.getText().toString().trim())) {
                            // With non-blank trimmed search text, both values set above are
                            // overwritten, since putExtra and putData with the same key replace
                            // them: the index comes from DBHelper.getPById for this row's id.
                            Integer i = holder.adapter.diaries.get(position).getId();
                            intent.putExtra("DiaryDetailAct", DBHelper.getInstance().getPById(i));
                            // the start index is in the full list, so the pages are the full list
                            SPUtils.putData("mdata_detail", DataParseTools.gson.toJson(DBHelper.getInstance().getAllDiaryData()));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                holder.adapter.context.startActivity(intent);
                break;
            case "dateselectact":// 日历页面适配器
                // No VIP row is removed on this page, so the tapped position is used as the start
                // index unchanged.
                Intent intent2 = new Intent(holder.adapter.context, DiaryDetailAct.class);
                // 跳详情
                intent2.putExtra("DiaryDetailAct", position);
                SPUtils.putData("mdata_detail", DataParseTools.gson.toJson(holder.adapter.diaries));
                holder.adapter.context.startActivity(intent2);
                break;
            case "dustbin":// 垃圾箱页面适配器
                DiaryListAdapter adapter = holder.adapter;
                DiaryListAdapter.ListHost listHost = adapter.listHost;
                // The remark must hold the diary id as a decimal integer or parseInt throws
                // NumberFormatException; listHost must be a MultiCallback whose target is the
                // DustbinAct.
                int id = Integer.parseInt(adapter.diaries.get(position).getRemark());
                DustbinAct act = (DustbinAct) ((MultiCallback) listHost).target;
                Integer diaryId = id;
                // 底部弹出操作窗口
                View popupView = LayoutInflater.from(act).inflate(R.layout.popup_dustbin, null);
                TextView firstOptionText = popupView.findViewById(R.id.tv_renew);
                TextView secondOptionText = popupView.findViewById(R.id.tv_delete);
                TextView thirdOptionText = popupView.findViewById(R.id.tv_cancel);
                PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The last argument picks the action; cancel only closes the popup.
                firstOptionText.setOnClickListener(new DustbinDeleteClickListener(act, diaryId, act, popupWindow, 0));
                secondOptionText.setOnClickListener(new DustbinDeleteClickListener(act, diaryId, act, popupWindow, 1));
                thirdOptionText.setOnClickListener(v -> popupWindow.dismiss());
                ColorDrawable drawable = new ColorDrawable(Color.WHITE);
                // Being focusable and outside-touchable lets a tap outside or the back key close
                // the popup, which then runs the dismiss listener set below.
                popupWindow.setTouchable(true);
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setBackgroundDrawable(drawable);
                popupWindow.setAnimationStyle(R.style.PopupAnimation);
                popupWindow.setOnDismissListener(new DismissDispatcher(act, popupWindow, 1));
                // Anchored at the bottom of the window holding the dustbin RecyclerView; the
                // activity behind is then set to half opacity.
                popupWindow.showAtLocation((View) act.findViewById(R.id.dustbinrecyclerView), Gravity.BOTTOM, 0, 0);
                UIUtils.backgroundAlpha(act, 0.5F);
                break;
        }
    }
}
