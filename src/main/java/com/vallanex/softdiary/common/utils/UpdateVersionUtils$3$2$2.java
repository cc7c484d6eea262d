package com.vallanex.softdiary.common.utils;

import android.content.Context;

import com.vallanex.softdiary.common.videoeditor.common.FileCommon;

import java.util.List;

import permission.PermissionCallback;

class UpdateVersionUtils$3$2$2 implements PermissionCallback {
	public final UpdateVersionUtils$3$2 listener;

	public UpdateVersionUtils$3$2$2(UpdateVersionUtils$3$2 listener) {
		this.listener = listener;
	}

	@Override
	public void onDenied(List<String> list) {
		ToastUtil.showToast(UpdateVersionUtils.mContext, "请您赋予APP读取权限");
	}

	@Override
	public void onGranted() {
        FileCommon.createFolder();
		UpdateRunnable updateRunnable = new UpdateRunnable(listener.callback.context, 2);
		new Thread(updateRunnable).start();
	}

	private static void downloadAndInstall(Context context) {
		if (UpdateVersionUtils.downloadUpdateFile(UpdateVersionUtils.sdupdate.getUpdateUrl(),
				UpdateVersionUtils.apkFilePath, context)) {

			UpdateVersionUtils.apkFilePath(context, UpdateVersionUtils.apkFilePath);
		}
	}

	public static void runDownloadAndInstall(Context context) {
		downloadAndInstall(context);
	}
}
