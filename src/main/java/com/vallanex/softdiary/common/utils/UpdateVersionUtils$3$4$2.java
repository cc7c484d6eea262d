package com.vallanex.softdiary.common.utils;

import android.view.View;

class UpdateVersionUtils$3$4$2 implements View.OnClickListener {
    public final UpdateVersionUtils$3$4 showListener;

    public UpdateVersionUtils$3$4$2(UpdateVersionUtils$3$4 showListener) {
        this.showListener = showListener;
    }

    @Override
    public void onClick(View view) {
        ToastUtil.showToast(showListener.callback.context, "您的版本过低，请您更新APP");
    }
}
