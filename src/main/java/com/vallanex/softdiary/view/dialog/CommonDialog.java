/*
 * Shows a two-button confirm dialog. The setters only store the message, labels and left color;
 * they are copied into the views in onCreate, so they must be set before the first show. listen
 * attaches one DialogClickListener per button. Its type code routes through the static dispatch
 * methods to onNoClicked or onYesClicked, which call the matching ICommonListen and then dismiss
 * the dialog.
 */
package com.vallanex.softdiary.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.vallanex.softdiary.R;

import org.apache.commons.lang3.StringUtils;

/**
 * 通用的对话框
 */

public class CommonDialog extends Dialog {
    private TextView mMessageTv;
    private String mMessage;
    private TextView mYesTv;
    private TextView mNoTv;
    private String mLeftColor;
    private String mLeftStr;
    private String mRightStr;

    public String getmLeftStr() {
        return mLeftStr;
    }

    public String getmRightStr() {
        return mRightStr;
    }

    public void setmLeftColor(String mLeftColor) {
        this.mLeftColor = mLeftColor;
    }

    public void setmLeftStr(String mLeftStr) {
        this.mLeftStr = mLeftStr;
    }

    public void setmRightStr(String mRightStr) {
        this.mRightStr = mRightStr;
    }

    public void setmMessage(String mMessage) {
        this.mMessage = mMessage;
    }

    public CommonDialog(Context context) {
        super(context, R.style.Dialog);
    }

    /**
     * This must run after setContentView, or the lookups return null. Labels and the color apply
     * only when StringUtils.isNotEmpty accepts them; otherwise the layout's own text and color stay.
     */
    private void initView(){
        mMessageTv = findViewById(R.id.common_dialog_message);
        mYesTv = findViewById(R.id.common_dialog_yes);
        mNoTv = findViewById(R.id.common_dialog_no);
        mMessageTv.setText(mMessage);

        if (StringUtils.isNotEmpty(mLeftStr)) {
            mYesTv.setText(mLeftStr);
        }
        if (StringUtils.isNotEmpty(mRightStr)) {
            mNoTv.setText(mRightStr);
        }
        if (StringUtils.isNotEmpty(mLeftColor)) {
            // Color.parseColor accepts strings such as "#FF0000" and throws
            // IllegalArgumentException on text it cannot parse.
            mYesTv.setTextColor(Color.parseColor(mLeftColor));
        }
    }

    /**
     * The callback runs before dismiss, so it still sees the dialog as showing.
     */
    private void onYesClicked(View v) {
        mICommonListen.onClick();
        dismiss();
    }

    /**
     * onYesClicked calls the yes listener directly, so one must be set before a yes click arrives;
     * the no listener may be left unset.
     */
    private ICommonListen mICommonListen;
    private ICommonListen mICommonNoListen;

    public void setmICommonNoListen(ICommonListen mICommonNoListen) {
        this.mICommonNoListen = mICommonNoListen;
    }

    public void setmICommonListen(ICommonListen mICommonListen) {
        this.mICommonListen = mICommonListen;
    }

    public interface ICommonListen{
        void onClick();
    }

    /**
     * The dialog closes whether or not a no listener was set.
     */
    private void onNoClicked(View v){
        if (mICommonNoListen != null) {
            mICommonNoListen.onClick();
        }
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_common_dialog);
        initView();
        listen();
    }

    /**
     * Type 0 routes to the no handler and type 1 to the yes handler; any other value makes the
     * click do nothing.
     */
    private static class DialogClickListener implements View.OnClickListener{
        private CommonDialog mDialog;
        private int type;

        public DialogClickListener(CommonDialog mDialog,int type) {
            this.mDialog = mDialog;
            this.type=type;
        }

        @Override
        public void onClick(View v) {
            switch (type){
                case 0:CommonDialog.dispatchNoClick(mDialog,v);break;
                case 1:CommonDialog.dispatchYesClick(mDialog,v);break;
            }
        }
    }

    /**
     * These forward from the nested listener to the private handlers through the dialog reference
     * it holds.
     */
    public static void dispatchYesClick(CommonDialog mDialog, View v) {
        mDialog.onYesClicked(v);
    }

    public static void dispatchNoClick(CommonDialog mDialog, View v) {
        mDialog.onNoClicked(v);
    }

    /**
     * Must run after initView, because both button views are looked up there.
     */
    private void listen(){
        mNoTv.setOnClickListener(new DialogClickListener(this,0));
        mYesTv.setOnClickListener(new DialogClickListener(this,1));
    }
}
