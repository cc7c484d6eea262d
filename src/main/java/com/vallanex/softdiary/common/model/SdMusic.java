/*
 * A background music entry with type, display name and stream URL. It has only getters, so its
 * values come from whatever deserializes it.
 */
package com.vallanex.softdiary.common.model;

/**
 * 背景音乐
 */
public class SdMusic {
    private String type;
    private String name;
    private String musicUrl;

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getMusicUrl() {
        return musicUrl;
    }
}
