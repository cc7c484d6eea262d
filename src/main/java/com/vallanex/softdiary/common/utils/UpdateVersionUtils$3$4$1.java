package com.vallanex.softdiary.common.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import com.vallanex.softdiary.common.videoeditor.common.FileCommon;

class UpdateVersionUtils$3$4$1 implements View.OnClickListener {
	public final UpdateVersionUtils$3$4 showListener;

	public UpdateVersionUtils$3$4$1(UpdateVersionUtils$3$4 showListener) {
		this.showListener = showListener;
	}

	@Override
	public void onClick(View view) {
		if (Build.VERSION.SDK_INT >= 23) {
			int checkCallPhonePermission = showListener.callback.context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
				showListener.dialog.dismiss();
				UpdateVersionUtils.showReqPerussionDiaog(UpdateVersionUtils.mContext, new UpdateVersionUtils$3$4$1$1(this), Manifest.permission.WRITE_EXTERNAL_STORAGE);
			} else {
				FileCommon.createFolder();
				UpdateRunnable updateRunnable = new UpdateRunnable(showListener.callback.context, 3);
				Thread updateThread = new Thread(updateRunnable);
				updateThread.start();
				showListener.dialog.dismiss();
			}
		} else {
			showListener.dialog.dismiss();
			UpdateVersionUtils.showReqPerussionDiaog(UpdateVersionUtils.mContext, new UpdateVersionUtils$3$4$1$2(this), Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}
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
