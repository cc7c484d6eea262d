/*
 * Screen that trims the video given by the "videoPath" extra. It reads the duration, plays the
 * video on a loop on a TextureView and shows ten thumbnails spread evenly over it; thumbnail taps
 * set the start and then the end. The "完成" button copies the samples between those points into a
 * new MP4 under FileCommon.DATA using MediaExtractor and MediaMuxer, then posts the new path and
 * closes. On failure it shows a toast and stays open.
 */
package com.vallanex.softdiary.common.videoeditor.ui.activity;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallanex.softdiary.R;
import com.vallanex.softdiary.common.utils.LogcatHelper;
import com.vallanex.softdiary.common.utils.MultiCallback;
import com.vallanex.softdiary.common.utils.ToastUtil;
import com.vallanex.softdiary.common.videoeditor.common.FileCommon;
import com.vallanex.softdiary.common.videoeditor.helper.ToolbarHelper;
import com.vallanex.softdiary.common.videoeditor.model.MessageEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.UUID;

import app.adapter.MediaClickListener;

/**
 * 视频裁剪：预览选中的视频，点缩略图依次选开始、结束位置，完成后把这一段写成新文件，
 * 通过 EventBus 发出 "trimVideoResult" 并关闭
 */
public class TrimVideoActivityVideo extends AppCompatActivity {
    /** 缩略图个数 */
    private static final int THUMBS = 10;

    private String videoPath;
    private MediaPlayer mediaPlayer;
    /**
     * Video length in milliseconds, or 0 when it cannot be read, which hides every thumbnail.
     */
    private long durationMs;
    /**
     * The trim range in milliseconds; startMs begins at 0 and endMs at the full duration.
     */
    private long startMs;
    private long endMs;
    /**
     * False when the next tap sets the start, true when it sets the end.
     */
    private boolean pickEnd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trim_video);
        videoPath = getIntent().getStringExtra("videoPath");
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ToolbarHelper toolbarHelper = new ToolbarHelper(toolbar, getSupportActionBar());
        toolbarHelper.hideBackArrow();
        toolbarHelper.setTitle("裁剪视频");
        toolbarHelper.setMenuTitle("完成", v -> trim());

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // A missing or unreadable duration leaves durationMs at 0, so the thumbnail list is
            // empty and endMs is 0.
            durationMs = duration == null ? 0 : Long.parseLong(duration);
        } catch (Exception e) {
            LogcatHelper.getInstance().log(e);
        }
        endMs = durationMs;

        TextureView textureView = findViewById(R.id.layout_surface_view);
        final MultiCallback surfaceCallback = new MultiCallback(this);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
                surfaceCallback.onCreated(surface);
            }

            @Override
            public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
                // Returning true lets the TextureView release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {
            }
        });

        RecyclerView thumbs = findViewById(R.id.video_thumb_listview);
        thumbs.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        thumbs.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                ImageView imageView = new ImageView(parent.getContext());
                // Each thumbnail is as wide as the list is tall, or 120 pixels wide before the
                // list has been laid out.
                imageView.setLayoutParams(new RecyclerView.LayoutParams(parent.getHeight() > 0 ? parent.getHeight() : 120, ViewGroup.LayoutParams.MATCH_PARENT));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                return new RecyclerView.ViewHolder(imageView) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ImageView imageView = (ImageView) holder.itemView;
                try {
                    // getFrameAtTime takes microseconds, so the millisecond time is multiplied by
                    // 1000; the retriever opened in onCreate stays open for these calls.
                    imageView.setImageBitmap(retriever.getFrameAtTime(thumbTime(position) * 1000));
                } catch (Exception e) {
                    imageView.setImageDrawable(null);
                }
                imageView.setOnClickListener(new MediaClickListener(TrimVideoActivityVideo.this, position));
            }

            @Override
            public int getItemCount() {
                return durationMs > 0 ? THUMBS : 0;
            }
        });
    }

    private long thumbTime(int index) {
        // For a 25000 ms video, indexes 0 to 9 give 0, 2500, … 22500. Multiplying before dividing
        // keeps the precision that integer division would lose.
        return durationMs * index / THUMBS;
    }

    /** 画面就绪后在其上播放视频 */
    public static void onSurfaceCreated(TrimVideoActivityVideo act, SurfaceTexture surface) {
        // Playback goes to a Surface that wraps the texture and loops; prepare blocks until the
        // file is ready, and errors are only logged.
        try {
            act.mediaPlayer = new MediaPlayer();
            act.mediaPlayer.setDataSource(act.videoPath);
            act.mediaPlayer.setSurface(new Surface(surface));
            act.mediaPlayer.setLooping(true);
            act.mediaPlayer.prepare();
            act.mediaPlayer.start();
        } catch (Exception e) {
            LogcatHelper.getInstance().log(e);
        }
    }

    /** 点缩略图：第一次定开始位置，第二次定结束位置 */
    public static void onItemClick(TrimVideoActivityVideo act, int index, View view) {
        // With a 25000 ms video, tapping index 2 sets the start to 5000 and the end to 25000.
        // Tapping index 6 next sets the end to 15000; tapping index 1 instead leaves the end at
        // 25000.
        long time = act.thumbTime(index);
        if (!act.pickEnd) {
            act.startMs = time;
            act.endMs = act.durationMs;
        } else if (time > act.startMs) {
            act.endMs = time;
        }
        // The mode flips on every tap, even when an end earlier than the start was ignored.
        act.pickEnd = !act.pickEnd;
        if (act.mediaPlayer != null) {
            act.mediaPlayer.seekTo((int) time);
        }
    }

    private void trim() {
        File out = new File(FileCommon.DATA, UUID.randomUUID().toString() + ".mp4");
        out.getParentFile().mkdirs();
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(videoPath);
            muxer = new MediaMuxer(out.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // tracks maps each extractor track index to its muxer track index; every track, audio
            // and video alike, is copied.
            int[] tracks = new int[extractor.getTrackCount()];
            for (int i = 0; i < tracks.length; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                tracks[i] = muxer.addTrack(format);
                extractor.selectTrack(i);
            }
            // The muxer can start only after all tracks are added, and samples can be written only
            // after it starts.
            muxer.start();
            // Seeking to the previous sync sample makes the copy begin on a keyframe at or before
            // startMs.
            extractor.seekTo(startMs * 1000, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            ByteBuffer buffer = ByteBuffer.allocate(1024 * 1024);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            while (true) {
                info.size = extractor.readSampleData(buffer, 0);
                // The loop ends at the end of the stream or at the first sample past endMs, which
                // is converted to microseconds here.
                if (info.size < 0 || extractor.getSampleTime() > endMs * 1000) {
                    break;
                }
                info.offset = 0;
                // Times are shifted so the output starts at 0. Samples before startMs, which come
                // from the earlier keyframe, are clamped to 0 rather than going negative.
                info.presentationTimeUs = Math.max(0, extractor.getSampleTime() - startMs * 1000);
                info.flags = extractor.getSampleFlags();
                muxer.writeSampleData(tracks[extractor.getSampleTrackIndex()], buffer, info);
                extractor.advance();
            }
            muxer.stop();
        } catch (Exception e) {
            LogcatHelper.getInstance().log(e);
            ToastUtil.showToast(this, "视频裁剪失败");
            return;
        } finally {
            extractor.release();
            if (muxer != null) {
                muxer.release();
            }
        }
        // Reached only after muxer.stop succeeds, so the posted path names a finished file.
        EventBus.getDefault().post(new MessageEvent("trimVideoResult", out.getPath()));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player exists only once onSurfaceCreated has run, hence the null check.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }
}
