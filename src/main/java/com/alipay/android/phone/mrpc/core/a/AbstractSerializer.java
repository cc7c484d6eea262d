package com.alipay.android.phone.mrpc.core.a;

/**
 * Base of the RPC request serializers: the operation type and its parameters.
 */
public abstract class AbstractSerializer {
    protected String operationType;
    protected Object params;

    public AbstractSerializer(String operationType, Object params) {
        this.operationType = operationType;
        this.params = params;
    }

    /**
     * Must be called before serialize() for the value to be included.
     */
    public abstract void setExtParam(Object extParam);

    /**
     * Returns the request body bytes.
     */
    public abstract byte[] serialize();
}
