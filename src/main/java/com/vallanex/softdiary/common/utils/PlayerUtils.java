/*
 * Wraps one MediaPlayer that plays a URL on a loop from an optional start position and stops it on
 * demand.
 */
package com.vallanex.softdiary.common.utils;

import android.media.MediaPlayer;

/**
 * 背景音乐播放
 */
public class PlayerUtils {
    public MediaPlayer mediaPlayer;

    public PlayerUtils() {
        mediaPlayer = new MediaPlayer();
    }

    public void playUrl(String url) {
        playUrl(url, 0);
    }

    /** 从 positionMs 开始循环播放 url */
    public void playUrl(String url, int positionMs) {
        try {
            // reset returns the player to the idle state, so setDataSource is valid even if the
            // player was already playing.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            mediaPlayer.setLooping(true);
            mediaPlayer.prepare();
            mediaPlayer.seekTo(positionMs);
            mediaPlayer.start();
        } catch (Exception e) {
            LogcatHelper.getInstance().log(e);
        }
    }

    public void stop() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }
}
