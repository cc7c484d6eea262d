/*
 * One daily-article record. CallbackDispatcher fills it from the reply data with fastjson and
 * copies each field into the article screen.
 */
package com.vallanex.softdiary.common.model;

/**
 * 每日一文详情
 */
public class SdEveryday {
    private Integer id;
    private String title;
    private String author;
    private String content;
    /**
     * Loaded with Glide into the article image view.
     */
    private String imgUrl;
    /**
     * Shown as the image credit line.
     */
    private String imgAuthor;
    /**
     * Shown as text exactly as received, not reformatted.
     */
    private String date;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgAuthor() {
        return imgAuthor;
    }

    public void setImgAuthor(String imgAuthor) {
        this.imgAuthor = imgAuthor;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
