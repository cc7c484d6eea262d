/*
 * Shows the diaries written between a chosen start day and end day, and exports them as one text
 * block. Both day rows open a date picker. The day picked there goes to loadDiaryRange, which
 * queries the database, fills the list adapter and rewrites the two day labels. Those labels are
 * the state that the pickers and later queries read back. The export button first asks PayHelper
 * for VIP status. It then either joins the adapter's current diaries and hands them to a runnable
 * on a new thread, or opens the VIP screen.
 */
package com.vallanex.softdiary.view.ui.my.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.DiaryListAdapter;
import app.listener.DiaryExportRunnable;

import butterknife.BindView;

import com.vallanex.softdiary.R;
import com.vallanex.softdiary.common.model.Result;
import com.vallanex.softdiary.common.model.SdDiaryData;
import com.vallanex.softdiary.common.utils.CommonUtils;
import com.vallanex.softdiary.common.utils.DateUtils;
import com.vallanex.softdiary.common.utils.NetWorkHelper;
import com.vallanex.softdiary.common.utils.PayHelper;
import com.vallanex.softdiary.common.utils.ToastUtil;
import com.vallanex.softdiary.db.DBHelper;
import com.vallanex.softdiary.view.base.BaseAct;
import com.vallanex.softdiary.view.dialog.CustomDatePicker;
import com.vallanex.softdiary.view.dialog.DateFormatUtils;
import com.vallanex.softdiary.view.dialog.LoadDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ExportDiaryAct extends BaseAct {

    @BindView(R.id.btn_export)
    public Button mExportBtn;
    @BindView(R.id.lin_start_time)
    public LinearLayout mStartTimeLin;
    @BindView(R.id.lin_end_time)
    public LinearLayout mEndTimeLin;
    @BindView(R.id.rc_diary)
    public RecyclerView mRv;
    @BindView(R.id.start_time)
    public TextView mStartTimeTv;
    @BindView(R.id.end_time)
    public TextView mEndTimeTv;

    /**
     * Replaced by each showDatePicker call, so it holds only the picker shown last.
     */
    public CustomDatePicker datePicker;
    /**
     * Null until the first loadDiaryRange call. The export handler treats a null adapter the same
     * as an empty list.
     */
    public DiaryListAdapter diaryAdapter;

    @Override
    public void initView() {
    }

    @Override
    public void initListen() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mStartTimeLin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The start day can be picked from the fixed earliest day up to today. The new
                // start is paired with the end label, which is parsed back with a midnight time
                // part appended.
                showDatePicker(ExportDiaryAct.this, "2019-06-01", mStartTimeTv.getText().toString(), new CustomDatePicker.Callback() {
                    @Override
                    public void onTimeSelected(long timestamp) {
                        loadDiaryRange(new Date(timestamp), DateUtils.strchangeDate(mEndTimeTv.getText().toString() +" 00:00:00"));
                    }
                });
            }
        });

        mEndTimeLin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker's lower bound is the current start label, so the end day cannot be
                // set before the start day.
                showDatePicker(ExportDiaryAct.this, mStartTimeTv.getText().toString(), mEndTimeTv.getText().toString(), new CustomDatePicker.Callback() {
                    @Override
                    public void onTimeSelected(long timestamp) {
                        loadDiaryRange(DateUtils.strchangeDate(mStartTimeTv.getText().toString() +" 00:00:00"), new Date(timestamp));
                    }
                });
            }
        });

        mExportBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The VIP answer arrives in a callback, so everything below runs only after
                // PayHelper responds.
                PayHelper.getInstance().isVIP(new NetWorkHelper.ICallBackByVIP() {
                    @Override
                    public void onCallBack(boolean isVIP, Result result) throws Exception {

                        if (isVIP) {
                            // Exports exactly what the list shows, which is the range last passed
                            // to loadDiaryRange.
                            if (diaryAdapter == null || diaryAdapter.diaries == null
                                    || diaryAdapter.diaries.size() == 0) {
                                ToastUtil.showToast(ExportDiaryAct.this, "该时间段暂无可导出日记");
                            } else {
                                // The current time's locale string is used as the file name passed
                                // to the runnable.
                                String fileName = new Date().toLocaleString();
                                StringBuilder textData = new StringBuilder();
                                // In adapter order, each diary adds its creation time, a blank
                                // line, its text and a dashed separator.
                                for (SdDiaryData diaryData : diaryAdapter.diaries) {
                                    textData.append(diaryData.getCreateTime().toLocaleString()).append("\n\n");
                                    textData.append(diaryData.getTextData()).append("\n\n-----------------------\n\n");
                                }
                                // The dialog cannot be cancelled and is handed to the runnable, so
                                // the user stays on it while the runnable works on its own thread.
                                LoadDialog mLoadDialog = new LoadDialog(ExportDiaryAct.this, "正在保存中，请稍等");
                                mLoadDialog.setCancelable(false);
                                mLoadDialog.show();
                                new Thread(new DiaryExportRunnable(ExportDiaryAct.this, textData, fileName, mLoadDialog)).start();
                            }
                        } else {
                            // Non-VIP users get an intent for VIPAct tagged with this screen as
                            // open_type. The intent is handed to CommonUtils.isLogin instead of
                            // being started here.
                            Intent intent = new Intent(ExportDiaryAct.this, VIPAct.class);
                            intent.putExtra("open_type", "ExportDiaryAct");
                            CommonUtils.isLogin(intent, ExportDiaryAct.this, false);
                        }

                    }
                });
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The first list shown covers the fixed earliest day up to now.
        loadDiaryRange(DateUtils.strchangeDate("2019-06-01 00:00:00"), new Date());
    }

    @Override
    public int getContentId() {
        return R.layout.activity_export_diary;
    }

    @Override
    public void processLogic() {

    }

    /**
     * Builds a new picker that spans from befor, as parsed by DateFormatUtils.str2Long, to the
     * current time. It is set to day precision, with no wrap-around scrolling and no animation,
     * and opens preselected at after.
     */
    public static void showDatePicker(ExportDiaryAct activity, String befor, String after, CustomDatePicker.Callback callback) {
        long beforeTime = DateFormatUtils.str2Long(befor, false);
        long afterTime = System.currentTimeMillis();
        activity.datePicker = new CustomDatePicker(activity, callback, beforeTime, afterTime);
        activity.datePicker.setCanShowPreciseTime(false);
        activity.datePicker.setScrollLoop(false);
        activity.datePicker.setCanShowAnim(false);
        activity.datePicker.show(after);
    }

    /**
     * Queries diaries from startDate up to one day past endDate. For example, an end label for the
     * 10th parses to midnight on the 10th, and the bound becomes midnight on the 11th, so the
     * whole of the 10th falls before it.
     */
    public void loadDiaryRange(Date startDate, Date endDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(endDate);
        //查询范围包含结束日期当天
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        List<SdDiaryData> diaries = DBHelper.getInstance().getDiaryByDate(startDate, calendar.getTime());
        // A null result becomes an empty list, so the adapter always gets a list and the export
        // check sees a size of zero.
        if (diaries == null) {
            diaries = new ArrayList<>();
        }
        // The first call creates the adapter and the layout manager. Later calls only swap the
        // data and keep the same RecyclerView setup.
        if (diaryAdapter == null) {
            if (diaries == null) {
                return;
            }
            diaryAdapter = new DiaryListAdapter(this, diaries, "dateselectact");
            mRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            mRv.setAdapter(diaryAdapter);
        } else {
            diaryAdapter.setData(diaries);
        }
        // The labels are written after the query. The pickers and the next query read them back as
        // the current range.
        mStartTimeTv.setText(DateUtils.getYMD(startDate));
        mEndTimeTv.setText(DateUtils.getYMD(endDate));
    }

}
