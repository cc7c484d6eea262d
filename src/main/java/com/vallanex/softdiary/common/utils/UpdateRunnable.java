/*
 * Wraps the update downloads and one network response as Runnables. Types 0 to 5 each call a
 * different UpdateVersionUtils helper with the stored Context, and type 6 answers a network
 * callback through UploadHelper.respondEmpty. Only the switch in run gives type its meaning; the
 * constructors just store the object.
 */
package com.vallanex.softdiary.common.utils;

import android.content.Context;

public final class UpdateRunnable implements Runnable {
    // 不同 type 决定执行哪个下载/更新逻辑

    public final int type;
    public final Object target;

    // 这些构造几乎都是：对象赋值，区别就是 type
    public UpdateRunnable(Context ctx, int type) {
        // Type must be 0 to 5 when a Context is passed, because run sends any other value to the
        // network-callback branch, which casts target to INetCallBack.
        this.type = type;
        // Every branch stores ctx, so target is the Context whatever type is passed, including 0,
        // which only reaches the default branch here.
        switch (type) {
            case 1:
                this.target = ctx;
                break;
            case 2:
                this.target = ctx;
                break;
            case 3:
                this.target = ctx;
                break;
            case 4:
                this.target = ctx;
                break;
            case 5:
                this.target = ctx;
                break;
            default:
                this.target = ctx;
        }
    }

    // 网络请求回调
    public UpdateRunnable(NetWorkHelper.INetCallBack callBack) {
        this.type = 6;
        this.target = callBack;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                UpdateVersionUtils.UpdateConfirmListener.runDownloadAndInstall(
                        (Context) this.target
                );
                break;
            case 1:
                UpdateVersionUtils.ConfirmPermissionCallback.runDownloadAndInstall(
                        (Context) this.target
                );
                break;
            case 2:
                UpdateVersionUtils.LegacyConfirmPermissionCallback.runDownloadAndInstall(
                        (Context) this.target
                );
                break;
            case 3:
                UpdateVersionUtils.ForcedUpdateConfirmListener.runDownloadAndInstall(
                        (Context) this.target
                );
                break;
            case 4:
                UpdateVersionUtils.ForcedConfirmPermissionCallback.runDownloadAndInstall(
                        (Context) this.target
                );
                break;
            case 5:
                UpdateVersionUtils.LegacyForcedConfirmPermissionCallback.runDownloadAndInstall(
                        (Context) this.target
                );
                break;
            // Reached by type 6 from the callback constructor, and by any other type outside 0 to
            // 5.
            default:
                UploadHelper.respondEmpty((NetWorkHelper.INetCallBack) this.target);
        }
    }
}
