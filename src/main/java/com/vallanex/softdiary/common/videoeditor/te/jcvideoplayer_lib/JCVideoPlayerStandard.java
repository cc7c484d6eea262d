/*
 * Fullscreen player that adds a white title in the top-start corner; tapping the title calls
 * releaseAllVideos, which stops and removes the overlay.
 */
package com.vallanex.softdiary.common.videoeditor.te.jcvideoplayer_lib;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 带标题的全屏播放器，点击标题返回
 */
public class JCVideoPlayerStandard extends JCVideoPlayer {
    private final TextView titleView;

    public JCVideoPlayerStandard(Context context) {
        super(context);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setPadding(32, 32, 32, 32);
        titleView.setOnClickListener(v -> releaseAllVideos());
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
    }

    @Override
    protected void setUp(String url, Object... title) {
        // The title is the first extra argument as a string, or blank when none is given, and it
        // is set before playback starts.
        titleView.setText(title.length > 0 ? String.valueOf(title[0]) : "");
        super.setUp(url, title);
    }
}
