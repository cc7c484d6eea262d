package com.vallanex.softdiary.common.utils;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;

class UpdateVersionUtils$3$4 implements DialogInterface.OnShowListener {
	public final UpdateVersionUtils$3 callback;
	public final AlertDialog dialog;

	public UpdateVersionUtils$3$4(UpdateVersionUtils$3 callback, AlertDialog dialog) {
		this.callback = callback;
		this.dialog = dialog;
	}

	@Override
	public void onShow(DialogInterface dialogInterface) {
		final Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		final Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
		positiveButton.setOnClickListener(new UpdateVersionUtils$3$4$1(this));
		negativeButton.setOnClickListener(new UpdateVersionUtils$3$4$2(this));
	}
}
