/*
 * The two WeChat profile fields the app reads: openid and avatar URL.
 */
package com.vallanex.softdiary.common.model;

/**
 * 微信用户信息
 */
public class WeChatInfo {
    private String openid;
    private String headimgurl;

    public String getOpenid() {
        return openid;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}
