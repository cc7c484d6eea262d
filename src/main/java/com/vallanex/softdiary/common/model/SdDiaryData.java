/*
 * A local diary row, mapped by xUtils annotations to table SdDiaryData with one column per field
 * of the same name. It is Serializable, so a whole record can travel in an Intent or Bundle. Every
 * field is a nullable wrapper or String with a plain getter and setter.
 */
package com.vallanex.softdiary.common.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.io.Serializable;
import java.util.Date;

/**
 * 日记表：state 0 私密、1 分享、2 在垃圾桶；remark 为服务器上的日记 id，remark1 为 "1" 表示已同步
 */
@Table(name = "SdDiaryData")
public class SdDiaryData implements Serializable {
    /**
     * Generated by the database. A new record leaves it null and the database assigns it on
     * insert.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private Integer id;
    @Column(name = "textData")
    private String textData;
    @Column(name = "textType")
    private String textType;
    @Column(name = "textStyle")
    private String textStyle;
    /**
     * Image, video, recording and music attachments are each kept as a single text column,
     * whatever their number.
     */
    @Column(name = "imgData")
    private String imgData;
    @Column(name = "videoData")
    private String videoData;
    @Column(name = "recordData")
    private String recordData;
    @Column(name = "musicData")
    private String musicData;
    @Column(name = "timeSite")
    private String timeSite;
    /**
     * Nullable, so rows saved without a state have no value here rather than 0.
     */
    @Column(name = "state")
    private Integer state;
    /**
     * Stored as Date values, unlike the text createTime of the found-page model.
     */
    @Column(name = "createTime")
    private Date createTime;
    @Column(name = "updateTime")
    private Date updateTime;
    /**
     * The server id is text, so an unsynced diary can hold null here.
     */
    @Column(name = "remark")
    private String remark;
    /**
     * Compared as the text "1", not a number.
     */
    @Column(name = "remark1")
    private String remark1;
    @Column(name = "uid")
    private Integer uid;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTextData() {
        return textData;
    }

    public void setTextData(String textData) {
        this.textData = textData;
    }

    public String getTextType() {
        return textType;
    }

    public void setTextType(String textType) {
        this.textType = textType;
    }

    public String getTextStyle() {
        return textStyle;
    }

    public void setTextStyle(String textStyle) {
        this.textStyle = textStyle;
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

    public String getRecordData() {
        return recordData;
    }

    public void setRecordData(String recordData) {
        this.recordData = recordData;
    }

    public String getMusicData() {
        return musicData;
    }

    public void setMusicData(String musicData) {
        this.musicData = musicData;
    }

    public String getTimeSite() {
        return timeSite;
    }

    public void setTimeSite(String timeSite) {
        this.timeSite = timeSite;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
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

    public Integer getUid() {
        return uid;
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }
}
