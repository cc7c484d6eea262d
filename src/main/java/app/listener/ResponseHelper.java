package app.listener;

import qqerror.SdkError;
import qqsdk.QqUiListener;

public final class ResponseHelper {

    public static void sendResult(int errorCode, String errorMessage, String type, QqUiListener listener) {
        listener.onError(new SdkError(errorCode, errorMessage, type));
    }
}
