/*
 * Packs one of three deferred tasks into a single Runnable: a payment call with its Result and
 * Handler, or a task run under a LoadDialog for either a BaseAct or a NormalActivity. Each
 * constructor sets its own type, so the casts in run always match the stored objects, and the work
 * itself is done by the static helpers that run calls.
 */
package com.vallanex.softdiary.common.utils;

import android.content.Context;
import android.os.Handler;

import com.vallanex.softdiary.common.model.Result;
import com.vallanex.softdiary.view.base.BaseAct;
import com.vallanex.softdiary.view.base.NormalActivity;
import com.vallanex.softdiary.view.dialog.LoadDialog;

public final class DispatchRunnable implements Runnable {
    // 不同 type 决定执行哪个任务

    public final int type;
    /**
     * Holds a Context, BaseAct or NormalActivity depending on type; payload is the Result or the
     * wrapped Runnable, and extra is the Handler or LoadDialog.
     */
    public final Object target;
    public final Object payload;
    public final Object extra;

    // 支付宝支付
    public DispatchRunnable(Context context, Result result, Handler handler) {
        this.type = 0;
        this.target = context;
        this.payload = result;
        this.extra = handler;
    }

    // 带 Dialog 执行任务
    public DispatchRunnable(BaseAct act, Runnable runnable, LoadDialog dialog) {
        this.type = 1;
        this.target = act;
        this.payload = runnable;
        this.extra = dialog;
    }

    public DispatchRunnable(NormalActivity act, Runnable runnable, LoadDialog dialog) {
        this.type = 2;
        this.target = act;
        this.payload = runnable;
        this.extra = dialog;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                PayHelper.runZfbPay(
                        (Context) this.target,
                        (Result) this.payload,
                        (Handler) this.extra
                );
                break;
            case 1:
                BaseAct.runWithDialog(
                        (BaseAct) this.target,
                        (Runnable) this.payload,
                        (LoadDialog) this.extra
                );
                break;
            // Type 2 is the only value that lands here, since no constructor sets any other.
            default:
                NormalActivity.runWithDialog(
                        (NormalActivity) this.target,
                        (Runnable) this.payload,
                        (LoadDialog) this.extra
                );
        }
    }
}
