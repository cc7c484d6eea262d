package com.alipay.android.phone.mrpc.core.a;

/**
 * Base of the RPC request serializers: the operation type and its parameters.
 */
public abstract class b_2 {
    protected String a;
    protected Object b;

    public b_2(String a, Object b) {
        this.a = a;
        this.b = b;
    }

    public abstract void a(Object extParam);

    public abstract byte[] a();
}
