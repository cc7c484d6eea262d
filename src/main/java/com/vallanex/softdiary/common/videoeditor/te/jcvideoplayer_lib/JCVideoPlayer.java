/*
 * Fullscreen video overlay. startFullscreen builds a player subclass, adds it over the activity's
 * decor view and starts playback, keeping it in one static slot. Only one can be shown at a time,
 * because each start first releases the previous one. backPress and releaseAllVideos stop it and
 * detach it.
 */
package com.vallanex.softdiary.common.videoeditor.te.jcvideoplayer_lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * 全屏视频播放：盖在当前界面上播放，返回键关闭
 */
public abstract class JCVideoPlayer extends FrameLayout {
    /**
     * The one overlay currently attached, or null when none is shown.
     */
    private static JCVideoPlayer fullscreenPlayer;
    protected final VideoView videoView;

    public JCVideoPlayer(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, android.view.Gravity.CENTER));
    }

    /** 设置播放地址与标题并开始播放 */
    protected void setUp(String url, Object... title) {
        videoView.setVideoPath(url);
        videoView.start();
    }

    /**
     * The subclass needs a public constructor taking only a Context. The context must be an
     * Activity, because the overlay goes into its window's decor view.
     */
    public static void startFullscreen(Context context, Class<? extends JCVideoPlayer> playerClass, String url, Object... title) {
        releaseAllVideos();
        try {
            JCVideoPlayer player = playerClass.getConstructor(Context.class).newInstance(context);
            ViewGroup decor = (ViewGroup) ((Activity) context).getWindow().getDecorView();
            decor.addView(player, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            player.setUp(url, title);
            // Stored only after setup succeeds, so a failure leaves the static slot null.
            fullscreenPlayer = player;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 有全屏播放时关闭它并返回 true */
    public static boolean backPress() {
        if (fullscreenPlayer == null) {
            return false;
        }
        releaseAllVideos();
        return true;
    }

    public static void releaseAllVideos() {
        if (fullscreenPlayer != null) {
            fullscreenPlayer.videoView.stopPlayback();
            ViewGroup parent = (ViewGroup) fullscreenPlayer.getParent();
            if (parent != null) {
                parent.removeView(fullscreenPlayer);
            }
            fullscreenPlayer = null;
        }
    }
}
