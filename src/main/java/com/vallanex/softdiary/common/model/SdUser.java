/*
 * A user profile with getters only.
 */
package com.vallanex.softdiary.common.model;

/**
 * 用户信息：name 为昵称，remark 为密码，remark1 为签名
 */
public class SdUser {
    private Integer id;
    private String username;
    private String name;
    /**
     * The avatar image location.
     */
    private String handImg;
    /**
     * Holds the password, so avoid logging or displaying the object as a whole.
     */
    private String remark;
    private String remark1;

    public Integer getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getName() {
        return name;
    }

    public String getHandImg() {
        return handImg;
    }

    public String getRemark() {
        return remark;
    }

    public String getRemark1() {
        return remark1;
    }
}
