/*
 * Shows the recycle bin. Diary entries in the bin are read from the local database into a list; an
 * empty bin shows a hint panel instead, with a text hint for VIP users and an open-VIP button for
 * everyone else. Clearing the bin goes through a confirm dialog and then a server request carrying
 * the stored user id, and MultiCallback receives the response. The hint panel's visibility, set by
 * refreshList, also serves as the "bin is empty" flag that the clear button checks.
 */
package com.vallanex.softdiary.view.ui.my.act;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.kongzue.dialog.v2.SelectDialog;
import com.vallanex.softdiary.R;
import com.vallanex.softdiary.common.model.SdDiaryData;
import com.vallanex.softdiary.common.utils.ClickDispatcher;
import com.vallanex.softdiary.common.utils.CommonUtils;
import com.vallanex.softdiary.common.utils.MultiCallback;
import com.vallanex.softdiary.common.utils.NetWorkHelper;
import com.vallanex.softdiary.common.utils.SPUtils;
import com.vallanex.softdiary.common.utils.StorageUtil;
import com.vallanex.softdiary.common.utils.ThemeHelper;
import com.vallanex.softdiary.common.utils.ToastUtil;
import com.vallanex.softdiary.common.utils.UIUtils;
import com.vallanex.softdiary.db.DBHelper;
import com.vallanex.softdiary.view.base.BaseAct;

import app.adapter.DiaryListAdapter;

import java.util.List;

public class DustbinAct extends BaseAct {
    @BindView(R.id.recyclerview)
    public RecyclerView mRv;
    @BindView(R.id.clear_dustbin)
    public TextView mClearTv;
    @BindView(R.id.layoutLin)
    public LinearLayout mHintLin;
    @BindView(R.id.iv_back)
    public ImageView iv_back;
    @BindView(R.id.qinglx_open_vip_btn)
    public Button mOpenVip;
    @BindView(R.id.tv_vip_hint)
    public TextView mHintTv;

    /**
     * Created by the first refreshList and reused after that, so later refreshes only replace its
     * data.
     */
    public DiaryListAdapter adapter;

    @Override
    public int getContentId() {
        return R.layout.act_dustbin;
    }

    @Override
    public void initView() {
        refreshList();
    }

    /**
     * 刷新列表
     */
    public void refreshList() {
        // Can be called again after any change: it re-reads the bin, shows either the hint panel
        // or the list, and builds the adapter only on the first call.
        List<SdDiaryData> dustbinDiaryData = DBHelper.getInstance().getDustbinDiaryData();
        // Null and empty are handled the same way; for example, zero rows shows mHintLin and hides
        // mRv.
        if (dustbinDiaryData == null || dustbinDiaryData.isEmpty()) {
            //回收站内容为空
            mHintLin.setVisibility(View.VISIBLE);
            mRv.setVisibility(View.GONE);
            // The VIP check decides which hint widget is shown: VIP users get the text hint,
            // others get the open-VIP button.
            if (SPUtils.isVip()) {
                mHintTv.setVisibility(View.VISIBLE);
                mOpenVip.setVisibility(View.GONE);
            } else {
                mHintTv.setVisibility(View.GONE);
                mOpenVip.setVisibility(View.VISIBLE);
            }
        } else {
            mHintLin.setVisibility(View.GONE);
            mRv.setVisibility(View.VISIBLE);
        }
        if (adapter == null) {
            // On the first call, the adapter gets the "dustbin" string and a MultiCallback around
            // this activity as its listHost. The vertical, non-reversed layout manager is set only
            // this once.
            adapter = new DiaryListAdapter(this, dustbinDiaryData, "dustbin");
            adapter.listHost = new MultiCallback(DustbinAct.this);
            LinearLayoutManager myLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            mRv.setLayoutManager(myLinearLayoutManager);
            mRv.setAdapter(adapter);
        } else {
            //刷新列表
            adapter.setData(dustbinDiaryData);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Integer bgColorId = ThemeHelper.getTheme(this);
        String theme = CommonUtils.getTheme(this);
        if(bgColorId != null && org.apache.commons.lang3.StringUtils.isNotEmpty(theme)) {
            CommonUtils.getThemeColorId(this, theme);
        }
    }

    @Override
    public void initListen() {
        mOpenVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The VIP intent, tagged with open_type "ds", is passed to CommonUtils.isLogin
                // instead of being started here.
                Intent intent = new Intent(DustbinAct.this,VIPAct.class);
                intent.putExtra("open_type","ds");
                CommonUtils.isLogin(intent,DustbinAct.this, false);
            }
        });
        iv_back.setOnClickListener(new ClickDispatcher(this));
        mClearTv.setOnClickListener(new ClearAllListener());
    }

    /** 清空回收站：确认后请求服务器，结果由 MultiCallback 处理 */
    public class ClearAllListener implements View.OnClickListener {
        /**
         * Holds the activity this listener belongs to.
         */
        public final DustbinAct dustbinAct = DustbinAct.this;

        @Override
        public void onClick(View view) {
            // Tests the hint panel's visibility, which reflects the last refreshList rather than a
            // fresh database query; when the bin is empty, only a toast is shown.
            if(mHintLin.getVisibility() == View.VISIBLE) {
                ToastUtil.showToast(DustbinAct.this,"暂无数据可清空");
            } else {
                // The bin is cleared only when the dialog's confirm callback reaches
                // ConfirmListener.
                SelectDialog.show(DustbinAct.this, "提示", "是否清空回收站所有内容？清空后将无法恢复", new ConfirmListener());
            }
        }

        public class ConfirmListener implements DialogInterface.OnClickListener {
            /**
             * Holds the enclosing ClearAllListener.
             */
            public final ClearAllListener parent = ClearAllListener.this;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                String url = "http://203.0.113.10:8080/qing-1.0/diarydata/alldeletediarydata";
                //服务器删除日志
                org.xutils.http.RequestParams params = NetWorkHelper.getInstance().getXParams(url);
                // The request body carries only uid, which is the stored user id turned into a
                // string by concatenation.
                params.addBodyParameter("uid",""+StorageUtil.readUserId(DustbinAct.this));
                // MultiCallback is given this ConfirmListener rather than the activity. This
                // method does not refresh the list; it stays as shown until refreshList is called
                // again.
                NetWorkHelper.getInstance().requestByXutilsNotCheckResult(DustbinAct.this, params, false,new MultiCallback(this));
            }
        }
    }

    @Override
    public void processLogic() {
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onResume() {
        super.onResume();
        //更新页面色调
        boolean readnight = StorageUtil.readnight(this);
        // Re-read on each resume: alpha 0.5 when the night flag is set, 1 otherwise.
        if (readnight){
            UIUtils.backgroundAlpha(DustbinAct.this,0.5f);
        } else {
            UIUtils.backgroundAlpha(DustbinAct.this,1f);
        }
    }
}
