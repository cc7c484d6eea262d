/*
 * Reports a failure to an IUiListener by wrapping the given code and two strings in a UiError and
 * calling onError.
 */
package app.listener;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public final class ResponseHelper {

    public static void sendResult(int errorCode, String errorMessage, String type, IUiListener listener) {
        listener.onError(new UiError(errorCode, errorMessage, type));
    }
}
