package com.vallanex.softdiary.common.utils;

/**
 * 没有要同步的内容时的回调
 */
class UploadHelper$4 {
    static void respondEmpty(NetWorkHelper.INetCallBack callBack) {
        try {
            callBack.onResponse("");
        } catch (Exception e) {
            LogcatHelper.getInstance().log(e);
        }
    }
}
