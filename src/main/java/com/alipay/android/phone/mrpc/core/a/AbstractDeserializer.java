package com.alipay.android.phone.mrpc.core.a;

import java.lang.reflect.Type;

/**
 * Base of the RPC reply deserializers: the reply bytes and the type they are read into.
 */
public abstract class AbstractDeserializer {
    protected Type type;
    /**
     * The array is stored as given, not copied, and subclasses read it directly.
     */
    protected byte[] data;

    public AbstractDeserializer(Type type, byte[] data) {
        this.type = type;
        this.data = data;
    }

    /**
     * Subclasses read data into type.
     */
    public abstract Object deserialize();
}
