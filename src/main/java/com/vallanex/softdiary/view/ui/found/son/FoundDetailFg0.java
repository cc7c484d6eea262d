/*
 * Shows one diary entry read from diaryFields and opens the report screen for it. The array must
 * be set before initView runs: index 0 is the date, 1 is the time, 2 is the content, and 3 is the
 * id passed to ReportAct.
 */
package com.vallanex.softdiary.view.ui.found.son;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.vallanex.softdiary.R;
import com.vallanex.softdiary.view.base.BaseFragment;
import com.vallanex.softdiary.view.ui.my.act.ReportAct;

public class FoundDetailFg0 extends BaseFragment {

    @BindView(R.id.sddiary_date)
    public TextView sddiary_date;
    @BindView(R.id.tv_sddiary_report)
    public TextView tv_sddiary_report;
    @BindView(R.id.tv_sddiary_time)
    public TextView tv_sddiary_time;
    @BindView(R.id.tv_sddiary_content)
    public TextView tv_sddiary_content;

    public String[] diaryFields;

    @Override
    public int getContentId() {
        return R.layout.fg_found_detail0;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void processLogic() throws Exception {
    }

    @Override
    public void initView() {
        sddiary_date.setText(diaryFields[0]);
        tv_sddiary_time.setText(diaryFields[1]);
        tv_sddiary_content.setText(diaryFields[2]);
    }

    @Override
    public void initListen() {
        tv_sddiary_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it=new Intent(getContext(), ReportAct.class);
                // The array is read when the click happens, so the extra diaryId carries whatever
                // index 3 holds at that moment.
                it.putExtra("diaryId",diaryFields[3] );
                // Launched through the fragment's context, so this only works while the fragment
                // is attached.
                getContext().startActivity(it);
            }
        });
    }
}
