package com.alipay.android.phone.mrpc.core;

/**
 * Failure of a mobile RPC call: the server's result status, or a local code (9 request, 10
 * reply).
 */
public class RpcException extends RuntimeException {
    /**
     * Fixed at construction. The Integer argument is unboxed, so a null code throws
     * NullPointerException.
     */
    public final int code;

    public RpcException(Integer code, String msg) {
        super(msg);
        this.code = code;
    }

    public RpcException(Integer code, String msg, Throwable cause) {
        super(msg, cause);
        this.code = code;
    }
}
