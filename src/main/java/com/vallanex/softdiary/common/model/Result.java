/*
 * The reply envelope from the server.
 */
package com.vallanex.softdiary.common.model;

/**
 * 服务器返回的统一结构：code 为 200 表示成功，data 为字符串（嵌套对象是其中的 JSON 文本）
 */
public class Result {
    private int code;
    private String message;
    /**
     * For object replies this holds JSON text that callers parse again; CallbackDispatcher does
     * this for SdEveryday.
     */
    private String data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public boolean isSuccess() {
        // Only exactly 200 counts as success; any other code, including other 2xx values, is a
        // failure.
        return code == 200;
    }
}
