/*
 * Shows a vertical list of types in a centered dialog that closes when the adapter reports a pick
 * or when an unhandled touch arrives. The adapter is built in the constructor and is public, so
 * callers can reach it before show() runs onCreate, which attaches it to the list.
 */
package com.vallanex.softdiary.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.TypeAdapter;

import com.vallanex.softdiary.R;
import com.vallanex.softdiary.common.model.Result;
import com.vallanex.softdiary.common.utils.NetWorkHelper;

/**
 * @Description: 	类型选择
 */
public class TypeSelectDialog extends Dialog {
    private Context mContext;
    private RecyclerView mRv;
    public TypeAdapter adapter;

    public TypeSelectDialog(Context context) {
        super(context, R.style.CenterDialog);
        mContext = context;
        // The adapter's callback only dismisses the dialog; the Result it carries is not read
        // here.
        adapter = new TypeAdapter(mContext, new NetWorkHelper.ICallBack() {
            @Override
            public void onCallBack(Result result) throws Exception {
                dismiss();
            }
        });
    }

    public TypeSelectDialog(Context context, String tag) {
        super(context, R.style.CenterDialog);
        mContext = context;
        // The tag goes to the adapter unchanged; dismissal works as in the other constructor.
        adapter = new TypeAdapter(mContext, tag, new NetWorkHelper.ICallBack() {
            @Override
            public void onCallBack(Result result) throws Exception {
                dismiss();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_list);
        mRv = findViewById(R.id.mRv);
        //列表
        mRv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        //设置adapter
        mRv.setAdapter(adapter);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch no child view consumes, such as one outside the window, dismisses the dialog
        // before the normal handling runs.
        dismiss();
        return super.onTouchEvent(event);
    }
}
