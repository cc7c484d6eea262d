/*
 * Serializable pair of a video file path and a time value; toString prints both, quoting time like
 * text.
 */
package com.vallanex.softdiary.common.videoeditor.model;

import java.io.Serializable;

public class VideoEditInfo implements Serializable {
    public String path;
    public long time;

    @Override
    public String toString() {
        return "VideoEditInfo{" +
                "path='" + path + '\'' +
                ", time='" + time + '\'' +
                '}';
    }
}
