package com.vallanex.softdiary.common.utils;

import android.content.Context;

import com.vallanex.softdiary.common.videoeditor.common.FileCommon;

import java.util.List;

import permission.PermissionCallback;

class UpdateVersionUtils$3$4$1$1 implements PermissionCallback {
	public final UpdateVersionUtils$3$4$1 clickListener;

	public UpdateVersionUtils$3$4$1$1(UpdateVersionUtils$3$4$1 clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onDenied(List<String> permissions) {
		ToastUtil.showToast(UpdateVersionUtils.mContext, "请您赋予APP读取权限");
	}

	@Override
	public void onGranted() {
		FileCommon.createFolder();

		UpdateRunnable updateRunnable = new UpdateRunnable(clickListener.showListener.callback.context, 4);
		Thread updateThread = new Thread(updateRunnable);
		updateThread.start();
		clickListener.showListener.dialog.dismiss();
	}

	private static void downloadAndInstall(Context context) {
		if (UpdateVersionUtils.downloadUpdateFile(UpdateVersionUtils.sdupdate.getUpdateUrl(), UpdateVersionUtils.apkFilePath, context)) {
			UpdateVersionUtils.apkFilePath(context, UpdateVersionUtils.apkFilePath);
		}
	}

	public static void runDownloadAndInstall(Context context) {
		downloadAndInstall(context);
	}
}
