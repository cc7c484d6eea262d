/*
 * Shows a full-screen preview of one diary attachment: a list of images in a pager, or a video or
 * voice clip in the fullscreen player. The static launch method packs the kind, the path data and
 * the open mode into extras. initData reads them back into fields, and initView branches on the
 * kind to wire up the views. Back presses go to the player first, pausing releases every video,
 * and each resume reapplies the theme background to the root layout.
 */
package com.vallanex.softdiary.view.ui.diary.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.vallanex.softdiary.R;
import com.vallanex.softdiary.common.utils.CommonUtils;
import com.vallanex.softdiary.common.utils.DataParseTools;
import com.vallanex.softdiary.common.utils.StorageUtil;
import com.vallanex.softdiary.common.utils.ThemeHelper;
import com.vallanex.softdiary.common.utils.UIUtils;
import com.vallanex.softdiary.common.videoeditor.te.jcvideoplayer_lib.JCVideoPlayer;
import com.vallanex.softdiary.common.videoeditor.te.jcvideoplayer_lib.JCVideoPlayerStandard;
import com.vallanex.softdiary.view.base.BaseAct;

import app.adapter.ImagePagerAdapter;

import preview.ImageListType;
import preview.PreviewClickListener;

import java.lang.reflect.Type;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 预览界面
 */

public class PreviewAct extends BaseAct {

    @BindView(R.id.acPreviewBackIv)
    public ImageView mBackIv;

    @BindView(R.id.tv_du_delete)
    public TextView mDeleteIv;

    @BindView(R.id.acPreviewImgIv)
    public ImageView mDataIv;

    @BindView(R.id.viewpager)
    public ViewPager mImgVp;

    @BindView(R.id.iv_preview_record)
    public ImageView mRecordDataIv;

    @BindView(R.id.rel_preview)
    public RelativeLayout rel_preview;

    /**
     * Attachment kind from the "type_" extra; initView matches it against IMG_ADD_DATA,
     * VIDEO_ADD_DATA or VOICE_ADD_DATA and sets up nothing for any other value.
     */
    public String type;
    /**
     * For images, a JSON array of path strings; for video and voice, one path that goes to the
     * image loader and the player.
     */
    public String dataPath;
    /**
     * Background resource resolved in onResume; -1 means none was found and the background is left
     * unchanged.
     */
    public Integer themeColorId = -1;

    /**
     * A value of 1 hides the delete control; any other value keeps it visible.
     */
    public int openType;

    /**
     * Starting pager page for image lists, read from the "mPosition" extra.
     */
    public int position;

    public static final int DEFAULT_VALUE = 0;


    /**
     * The context must be an Activity, because it is cast in order to start for a result with
     * request code 102. No "mPosition" extra is set here, so previews started this way open at
     * page 0.
     */
    public static void launch(Context context, String type, String dataPath,int openType) {
        Intent intent = new Intent(context, PreviewAct.class);
        intent.putExtra("type_", type);
        intent.putExtra("dataPath", dataPath);
        intent.putExtra("openType", openType);
        ((Activity) context).startActivityForResult(intent, 102);
    }


    @Override
    public int getContentId() {
        return R.layout.ac_preview;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Dims the window to half alpha when night mode is stored, and restores full alpha
        // otherwise.
        if (StorageUtil.readnight(this)){
            UIUtils.backgroundAlpha(this,0.5f);//0.0-1.0
        }else {
            UIUtils.backgroundAlpha(this,1f);//0.0-1.0
        }
        Intent intent = getIntent();
        type = intent.getStringExtra("type_");
        dataPath = intent.getStringExtra("dataPath");
        // A missing "openType" extra defaults to 0, which keeps the delete control.
        openType = intent.getIntExtra("openType",0);

        position = intent.getIntExtra("mPosition",DEFAULT_VALUE);
    }

    @Override
    public void initListen() {
        // One listener class serves both controls and tells them apart by its second argument: 0
        // for back, 1 for delete.
        mBackIv.setOnClickListener(new PreviewClickListener(this,0));
        mDeleteIv.setOnClickListener(new PreviewClickListener(this,1));
    }


    @Override
    public void processLogic() {

    }

    @Override
    public void initView() {
        if (openType == 1){
            mDeleteIv.setVisibility(View.GONE);
        }
        // Relies on initData having filled type; equals is called on it, so the "type_" extra must
        // be present.
        if (type.equals("IMG_ADD_DATA")){
            Type listType = new ImageListType(this).getType();
            // Gson parses dataPath with the list type from ImageListType; for example
            // ["a.jpg","b.jpg"] with position 1 opens on the second image.
            List<String> data = DataParseTools.gson.fromJson(dataPath,listType);
            ImagePagerAdapter adapter = new ImagePagerAdapter(data,this);
            mImgVp.setAdapter(adapter);
            mImgVp.setCurrentItem(position);
            // The single-image and record views are hidden, so only the pager is shown.
            mDataIv.setVisibility(View.GONE);
            mRecordDataIv.setVisibility(View.GONE);
        }else if (type.equals("VIDEO_ADD_DATA")){
            // Loads the video path as a still into the image view, then starts fullscreen playback
            // at once; tapping the still starts it again.
            Glide.with(this).load(dataPath).into(mDataIv);
            JCVideoPlayer.startFullscreen(this, JCVideoPlayerStandard.class, dataPath, "点击返回");
            mDataIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JCVideoPlayer.startFullscreen(PreviewAct.this, JCVideoPlayerStandard.class, dataPath, "点击返回");
                }
            });
        }else if (type.equals("VOICE_ADD_DATA")){
            // Voice has no still, so the image view is hidden and the record icon becomes the tap
            // target for replaying.
            mDataIv.setVisibility(View.GONE);
            JCVideoPlayer.startFullscreen(this, JCVideoPlayerStandard.class, dataPath, "点击返回");
            mRecordDataIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JCVideoPlayer.startFullscreen(PreviewAct.this, JCVideoPlayerStandard.class, dataPath, "点击返回");
                }
            });
        }




    }

    @Override
    public void onBackPressed() {
        // When the player reports true it has used the press, and the activity stays open; only
        // otherwise does normal back handling run.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops and releases all players whenever this screen leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onResume() {
        super.onResume();
        Integer temptheme = ThemeHelper.getTheme(this);
        String themecolor = CommonUtils.getTheme(this);
        // A theme is applied only when both the theme and its color name are present; orange gets
        // a fixed color, and any other name gets its resolved resource when one exists.
        if (temptheme != null && StringUtils.isNotEmpty(themecolor)) {
            themeColorId = CommonUtils.getThemeColorId(this, themecolor);
            if ("orange".equals(themecolor)) {
                rel_preview.setBackgroundColor(Color.parseColor("#4AA6E7"));
            } else if (themeColorId != -1) {
                rel_preview.setBackgroundResource(themeColorId);
            }
        }
    }
}
