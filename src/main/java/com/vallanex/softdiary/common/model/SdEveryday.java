package com.vallanex.softdiary.common.model;

/**
 * 每日一文详情
 */
public class SdEveryday {
    private Integer id;
    private String title;
    private String author;
    private String content;
    private String imgUrl;
    private String imgAuthor;
    private String date;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getContent() {
        return content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getImgAuthor() {
        return imgAuthor;
    }

    public String getDate() {
        return date;
    }
}
