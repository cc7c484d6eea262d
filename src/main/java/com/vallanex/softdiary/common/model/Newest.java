/*
 * A plain data holder for one found-page diary. Each field has a getter and setter, except
 * textStyle, which has only a getter. The counters use different types: the read count is an
 * Integer and the like count is text. createTime is also kept as text, not a Date, so callers
 * display or parse it themselves. Its text, image and video fields mirror those of the local diary
 * table.
 */
package com.vallanex.softdiary.common.model;

/**
 * 发现页的一条日记（服务器返回或 sd_found_data 缓存行）：state 为阅读数，remark 为点赞数，remark1 为昵称，type 为列表类别
 */
public class Newest {
    private Integer qingid;
    private Integer id;
    private Integer uid;
    private String textData;
    private String imgData;
    private String videoData;
    /**
     * Holds the read count as a number; it is null when the source omits it.
     */
    private Integer state;
    private String remark;
    /**
     * Holds the like count as a String, so callers must parse it before doing arithmetic.
     */
    private String remark1;
    private String type;
    private String createTime;
    private String textStyle;

    public Integer getQingid() {
        return qingid;
    }

    public void setQingid(Integer qingid) {
        this.qingid = qingid;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getUid() {
        return uid;
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    public String getTextData() {
        return textData;
    }

    public void setTextData(String textData) {
        this.textData = textData;
    }

    public String getImgData() {
        return imgData;
    }

    public void setImgData(String imgData) {
        this.imgData = imgData;
    }

    public String getVideoData() {
        return videoData;
    }

    public void setVideoData(String videoData) {
        this.videoData = videoData;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark1() {
        return remark1;
    }

    public void setRemark1(String remark1) {
        this.remark1 = remark1;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getTextStyle() {
        return textStyle;
    }
}
