/*
 * Carries the login callback's error code, auth code and state.
 */
package com.vallanex.softdiary.common.model;

/**
 * 微信授权登录的回调结果，由 WXEntryActivity 通过 EventBus 发出
 */
public class WeiXin {
    private int errCode;
    private String code;
    /**
     * Stored but not exposed; only errCode and code have getters.
     */
    private String state;

    public WeiXin(int errCode, String code, String state) {
        this.errCode = errCode;
        this.code = code;
        this.state = state;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getCode() {
        return code;
    }
}
