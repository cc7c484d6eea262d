/*
 * The common fields sent with every request. They are set once through the constructor and have no
 * getters or setters.
 */
package com.vallanex.softdiary.common.model;

/**
 * 每个请求都带的公共参数（common_data）
 */
public class ReqParams {
    private long time;
    private String uuid;
    private String appVersion;
    private String channel;

    public ReqParams(long time, String uuid, String appVersion, String channel) {
        this.time = time;
        this.uuid = uuid;
        this.appVersion = appVersion;
        this.channel = channel;
    }
}
