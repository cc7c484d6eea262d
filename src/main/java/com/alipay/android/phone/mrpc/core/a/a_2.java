package com.alipay.android.phone.mrpc.core.a;

import java.lang.reflect.Type;

/**
 * Base of the RPC reply deserializers: the reply bytes and the type they are read into.
 */
public abstract class a_2 {
    protected Type a;
    protected byte[] b;

    public a_2(Type a, byte[] b) {
        this.a = a;
        this.b = b;
    }

    public abstract Object a();
}
