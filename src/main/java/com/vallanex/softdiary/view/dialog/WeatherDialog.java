/*
 * Shows a vertical list of weather choices in a centered dialog that closes once the adapter
 * reports a selection or an unhandled touch arrives.
 */
package com.vallanex.softdiary.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.WeatherAdapter;

import com.vallanex.softdiary.R;
import com.vallanex.softdiary.common.model.Result;
import com.vallanex.softdiary.common.utils.NetWorkHelper;

/**
 * @Description: 	天气选择
 */
public class WeatherDialog extends Dialog {
    private Context mContext;
    private RecyclerView mRv;

    public WeatherDialog(Context context) {
        super(context, R.style.CenterDialog);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_list);
        mRv = findViewById(R.id.mRv);
        //设置adapter
        WeatherAdapter adapter = new WeatherAdapter(mContext,new NetWorkHelper.ICallBack() {
            @Override
            public void onCallBack(Result result) throws Exception {
                dismiss();
            }
        });
        //列表
        mRv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRv.setAdapter(adapter);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch the list does not consume, including one outside the window, closes the dialog
        // before the default handling runs.
        dismiss();
        return super.onTouchEvent(event);
    }
}
