/*
 * Tells the user a feature is VIP-only and offers two buttons. Yes builds an intent for VIPAct and
 * hands it to CommonUtils.isLogin; no only closes the dialog. onCreate inflates the layout, finds
 * both buttons, then attaches VIPHintClickListener instances that reach the private handlers
 * through the static dispatch methods.
 */
package com.vallanex.softdiary.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.vallanex.softdiary.R;
import com.vallanex.softdiary.common.utils.CommonUtils;
import com.vallanex.softdiary.view.ui.my.act.VIPAct;

/**
 * @Description: 	VIP专享界面
 */
public class VIPHintDialog extends Dialog {
    private Context context;

    private TextView mYesTv,mNoTv;

    public VIPHintDialog(Context context) {
        super(context, R.style.CenterDialog);
        this.context = context;
    }

    private void initView(){
        mYesTv = findViewById(R.id.vept_yes_tv);
        mNoTv = findViewById(R.id.vept_no_tv);
    }

    private void onYesClicked(View v){
        Intent intent = new Intent(context, VIPAct.class);
        intent.putExtra("open_type","my");
        // The cast requires the constructor's context to be an Activity, and the dialog is
        // dismissed whatever isLogin does.
        CommonUtils.isLogin(intent, (Activity) context,false);
        dismiss();
    }

    private void onNoClicked(View v){
        dismiss();
    }

    private void listen(){
        mYesTv.setOnClickListener(new VIPHintClickListener(this, 1));
        mNoTv.setOnClickListener(new VIPHintClickListener(this, 0));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_vip_hint);
        // initView must run after setContentView and before listen; otherwise findViewById returns
        // null and setting the listeners throws.
        initView();
        listen();
    }

    // 供 VIPHintClickListener 调用
    public static void dispatchYesClick(VIPHintDialog dialog, View view) {
        dialog.onYesClicked(view);
    }

    /**
     * Counterpart for the no button, reached from the listener built with kind 0.
     */
    public static void dispatchNoClick(VIPHintDialog dialog, View view) {
        dialog.onNoClicked(view);
    }
}
