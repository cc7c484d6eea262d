/*
 * Callback that hands over the SurfaceTexture once a video preview surface exists.
 */
package com.vallanex.softdiary.common.videoeditor.te.videoeffect;

import android.graphics.SurfaceTexture;

/**
 * 视频预览的画面就绪回调
 */
public interface IVideoSurface {
    void onCreated(SurfaceTexture surface);
}
