package com.vallanex.softdiary.common.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.kongzue.dialog.v2.SelectDialog;
import com.vallanex.softdiary.common.model.Result;
import com.vallanex.softdiary.common.model.SdUpdate;

import org.apache.commons.lang3.StringUtils;
import org.xutils.common.Callback;

import callback.RequestCallback;

class UpdateVersionUtils$3 implements RequestCallback<String> {
	public final Context context;

	public UpdateVersionUtils$3(Context context) {
		this.context = context;
	}

	@Override
	public void onSuccess(String strResult) {
		try {
			Result result = DataParseTools.gson.fromJson(strResult, Result.class);
			if (result.isSuccess() && StringUtils.isNotEmpty(result.getData())) {
				UpdateVersionUtils.mContext = context;
				String data = result.getData();
				if (StringUtils.isBlank(data)) {
					return;
				}
                if (data == null) {
                    return;
                }
                UpdateVersionUtils.sdupdate = JSON.parseObject(data, new TypeReference<SdUpdate>() {
				});
				String updateNote = UpdateVersionUtils.sdupdate.getMessage();
				updateNote = updateNote.replaceAll("/n", "\n");
				final String app_title = updateNote;
				String coerceVersion = UpdateVersionUtils.sdupdate.getCoerceVersion();
				String version = SPUtils.getAppVersionName();
				String sampCap = null;

				if (StringUtils.isNotEmpty(UpdateVersionUtils.sdupdate.getRemark()))
					sampCap = UpdateVersionUtils.sdupdate.getRemark();
				if (SPUtils.compareVersion(coerceVersion, version) > 0) {
					if (StringUtils.isBlank(sampCap) || !sampCap.contains(String.valueOf(version))) {

						SelectDialog.show(UpdateVersionUtils.mContext, "更新提示", app_title, "确定", new UpdateVersionUtils$3$2(this), "忽略",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {

									}
								});
					} else {
						if (sampCap.contains(String.valueOf(version))) {
							AlertDialog dialog = new AlertDialog.Builder(context)
									.setTitle("更新提示")
									.setMessage(app_title)
									.setPositiveButton("确定",null)
									.setNegativeButton("忽略",null)
									.create();
							dialog.setOnShowListener(new UpdateVersionUtils$3$4(this, dialog));
							dialog.setCancelable(false);
							dialog.show();
						}
					}

				}
			}
		} catch (Exception e) {
			LogcatHelper.getInstance().log(e);
		}


	}

	@Override
	public void onFinished() {

	}

	@Override
	public void onCancelled(Callback.CancelledException arg0) {

	}

	@Override
	public void onError(Throwable arg0, boolean arg1) {
		LogcatHelper.getInstance().log(arg0);
	}
};
