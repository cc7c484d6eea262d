/*
 * Shows a list of strings in a vertical RecyclerView and closes once an item reports back. The
 * TextListAdapter is built in the constructor around a callback that passes the item's string to
 * editCall and then dismisses. The public adapter therefore exists before show, and onCreate only
 * attaches it to the list.
 */
package com.vallanex.softdiary.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.TextListAdapter;

import com.vallanex.softdiary.R;
import com.vallanex.softdiary.common.utils.NetWorkHelper;

import java.util.List;

public class ItemSelectDialog extends Dialog {
    private Context mContext;
    private RecyclerView mRv;
    public TextListAdapter adapter;

    public ItemSelectDialog(Context context, List<String> datas, NetWorkHelper.INetCallBack editCall) {
        super(context, R.style.Dialog);
        this.mContext=context;
        adapter=new TextListAdapter(context, datas, new NetWorkHelper.INetCallBack() {
            @Override
            public void onResponse(String string) throws Exception {
                // If editCall throws, the exception leaves before dismiss and the dialog stays
                // open.
                editCall.onResponse(string);
                ItemSelectDialog.this.dismiss();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_item_select_dialog);

        mRv=findViewById(R.id.rv);
        mRv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL,false));
        mRv.setAdapter(adapter);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Dialog.onTouchEvent receives touches that no view in the window consumed, including
        // touches outside its bounds, so any such touch closes the dialog.
        dismiss();
        return super.onTouchEvent(event);
    }
}
