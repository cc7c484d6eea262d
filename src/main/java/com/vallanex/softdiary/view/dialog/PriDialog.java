/*
 * Shows the privacy-agreement dialog, where consent reaches the caller through IPriDialogCallBack
 * from the confirm button. The close button instead finishes the host activity and ends the
 * process. Two text links open the statement and privacy screens from the host context. All views
 * are looked up and wired in onCreate, so the listeners exist only after the dialog is first
 * shown.
 */
package com.vallanex.softdiary.view.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallanex.softdiary.R;
import com.vallanex.softdiary.view.ui.my.act.PriAct;
import com.vallanex.softdiary.view.ui.my.act.StatementAct;

/**
 * @Description: 	隐私政策对话框
 */
public class PriDialog extends Dialog {
    /**
     * Supplied by the caller and invoked on a confirmed agreement; a null value would throw once
     * confirm is tapped with the box ticked.
     */
    private IPriDialogCallBack iPriDialogCallBack;
    /**
     * Kept apart from getContext() because activities are started from it and the close button
     * casts it to Activity.
     */
    private Context mContext;
    private static CheckBox agreeCheckBox;
    private static TextView agreeBtn;
    private static TextView closeBtn;
    private static TextView serviceTextView;
    private static TextView priTextView;
    private static LinearLayout agreeRow;

    public PriDialog(Context context, IPriDialogCallBack mIPriDialogCallBack) {
        super(context, R.style.CenterDialog);
        this.iPriDialogCallBack = mIPriDialogCallBack;
        this.mContext = context;
    }

    @Override
    @SuppressLint("WrongViewCast")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pri);
        agreeCheckBox = findViewById(R.id.pri_cb);
        agreeBtn = findViewById(R.id.pri_tv);
        closeBtn = findViewById(R.id.pri_close_tv);
        serviceTextView = findViewById(R.id.pri_service_tv);
        priTextView = findViewById(R.id.pri_pri_tv);
        agreeRow = findViewById(R.id.pri_lin);
        // Tapping anywhere in the row flips the checkbox, so the whole row works as its toggle.
        agreeRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                agreeCheckBox.setChecked(!agreeCheckBox.isChecked());
            }
        });
        serviceTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), StatementAct.class);
                mContext.startActivity(intent);
            }
        });
        priTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), PriAct.class);
                mContext.startActivity(intent);
            }
        });
        // The confirm button calls the callback and dismisses only once the checkbox is ticked.
        agreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!agreeCheckBox.isChecked()) {
                    return;
                }
                //提交
                iPriDialogCallBack.callBack();
                dismiss();
            }
        });
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭
                try {
                    ((Activity) mContext).finish();
                    // After the activity finishes, the process is killed and exit is called, so no
                    // part of the app keeps running after the user refuses.
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Implemented by the caller to continue after acceptance; it runs right before dismissal, once
     * per valid confirm tap.
     */
    public interface IPriDialogCallBack {
        void callBack();
    }
}
