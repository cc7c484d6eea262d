/*
 * Shows a "make public" confirm dialog with a checkbox bound to the stored default-sync preference
 * from SharedPreferencesUtil. initView restores the box from the preference before listen attaches
 * the change listener, so restoring never writes back. Each toggle saves at once, whichever button
 * is pressed afterwards. The buttons route through DefaultSynClickListener to onYesClicked or
 * onNoClicked, which call the matching ICommonListen and then dismiss. getDialogDefaultSyn wires
 * both listeners and stops outside touches from closing the dialog.
 */
package com.vallanex.softdiary.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.vallanex.softdiary.R;
import com.vallanex.softdiary.common.utils.SharedPreferencesUtil;

import org.apache.commons.lang3.StringUtils;

public class DialogDefaultSyn extends Dialog {
    private TextView mMessageTv;
    private String mMessage;
    private TextView mYesTv;
    private TextView mNoTv;
    private String mLeftColor;
    private String mLeftStr;
    private String mRightStr;
    private CheckBox mDefaultSynCb;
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

    public DialogDefaultSyn(Context context) {
        super(context, R.style.Dialog);
    }

    /**
     * 创建是否公开的对话框，点击外部不可取消，勾选状态记住为默认同步
     * @param context
     * @param listener 确定
     * @param noListener 取消
     * @return 对话框
     */
    public static DialogDefaultSyn getDialogDefaultSyn(Context context, ICommonListen listener,ICommonListen noListener){
        DialogDefaultSyn dialog = new DialogDefaultSyn(context);
        dialog.setmICommonListen(listener);
        dialog.setmICommonNoListen(noListener);
        // Outside touches no longer cancel, but the back key still can, because the dialog stays
        // cancelable by default. A cancel calls neither listener.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }


    private void initView(){
        boolean defaultSyn = SharedPreferencesUtil.getInstance().getDefaultSyn();
        Log.w("Lxh", "initView---------->: "+defaultSyn );
        mMessageTv = findViewById(R.id.default_syn_message);
        mYesTv = findViewById(R.id.default_syn_yes);
        mNoTv = findViewById(R.id.default_syn_no);
        mDefaultSynCb = findViewById(R.id.default_syn);
        // Clearing any listener first means setChecked below only shows the saved state and never
        // triggers a save.
        mDefaultSynCb.setOnCheckedChangeListener(null);
        mDefaultSynCb.setChecked(defaultSyn);
        mMessageTv.setText("是否公开到发现? ");

        if (StringUtils.isNotEmpty(mLeftStr)) {
            mYesTv.setText(mLeftStr);
        }
        if (StringUtils.isNotEmpty(mRightStr)) {
            mNoTv.setText(mRightStr);
        }
        if (StringUtils.isNotEmpty(mLeftColor)) {
            mYesTv.setTextColor(Color.parseColor(mLeftColor));
        }
    }

    /**
     * The yes listener is called directly, so it must be set beforehand. dismiss follows the
     * callback.
     */
    private void onYesClicked(View v) {
        mICommonListen.onClick();
        dismiss();
    }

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
     * The no listener is optional; the dialog closes either way.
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
        setContentView(R.layout.a_dialog_default_syn);
        initView();
        listen();
    }

    /**
     * Type 0 routes to the no handler and type 1 to the yes handler; any other value does nothing.
     */
    private static class DefaultSynClickListener implements View.OnClickListener{
        private DialogDefaultSyn mDialog;
        private int type;

        public DefaultSynClickListener(DialogDefaultSyn mDialog, int type) {
            this.mDialog = mDialog;
            this.type=type;
        }

        @Override
        public void onClick(View v) {
            switch (type){
                case 0:DialogDefaultSyn.dispatchNoClick(mDialog,v);break;
                case 1:DialogDefaultSyn.dispatchYesClick(mDialog,v);break;
            }
        }
    }

    public static void dispatchYesClick(DialogDefaultSyn mDialog, View v) {
        mDialog.onYesClicked(v);
    }

    public static void dispatchNoClick(DialogDefaultSyn mDialog, View v) {
        mDialog.onNoClicked(v);
    }

    /**
     * Called after initView, so the views exist and the restored check state is already in place
     * before the change listener is attached.
     */
    private void listen(){
        mNoTv.setOnClickListener(new DefaultSynClickListener(this,0));
        mYesTv.setOnClickListener(new DefaultSynClickListener(this,1));
        mDefaultSynCb.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The preference is written on every toggle. For example, unchecking stores false
                // even if the user then presses the no button. Calling setChecked with the state
                // the box already has does not fire this listener again, so the repeated call
                // below does not loop.
                if(isChecked){
                    SharedPreferencesUtil.getInstance().setDefaultSyn(true);
                    mDefaultSynCb.setChecked(true);
                }else {
                    SharedPreferencesUtil.getInstance().setDefaultSyn(false);
                    mDefaultSynCb.setChecked(false);
                }
            }
        });
    }
}
