package com.vallanex.softdiary.common.utils;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;

import com.vallanex.softdiary.common.videoeditor.common.FileCommon;

class UpdateVersionUtils$3$2 implements DialogInterface.OnClickListener {
	public final UpdateVersionUtils$3 callback;

	public UpdateVersionUtils$3$2(UpdateVersionUtils$3 callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (Build.VERSION.SDK_INT >= 23) {
			int checkCallPhonePermission = callback.context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
				UpdateVersionUtils.showReqPerussionDiaog(UpdateVersionUtils.mContext,
                        new UpdateVersionUtils$3$2$1(this), Manifest.permission.WRITE_EXTERNAL_STORAGE);
			} else {
                FileCommon.createFolder();
                UpdateRunnable updateRunnable = new UpdateRunnable(callback.context, 0);
				Thread updateThread = new Thread(updateRunnable);
				updateThread.start();
			}
		} else {
			UpdateVersionUtils.showReqPerussionDiaog(UpdateVersionUtils.mContext,
                    new UpdateVersionUtils$3$2$2(this), Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}
	}

	private static void downloadAndInstall(Context context) {
		if (UpdateVersionUtils.downloadUpdateFile(UpdateVersionUtils.sdupdate.getUpdateUrl(), UpdateVersionUtils.apkFilePath,
				context)) {

			UpdateVersionUtils.apkFilePath(context, UpdateVersionUtils.apkFilePath);
		}
	}

	public static void runDownloadAndInstall(Context context) {
		downloadAndInstall(context);
	}
}
