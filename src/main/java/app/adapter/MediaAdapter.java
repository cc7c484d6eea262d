/*
 * Shows image, video or voice thumbnails in a RecyclerView, with type choosing the stored source
 * list as well as how each row binds and reacts to taps. One constructor copies the list stored
 * under type in SPUtils.getAddData and leaves openType 0; the other copies a given list and sets
 * openType 1. Both then swap any path with no local file for its data URL and ask for a download.
 * Taps go to ImagePreviewClickListener or MediaClickListener, which read paths and openType from
 * this adapter.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.vallanex.softdiary.R;
import com.vallanex.softdiary.common.global.APICommon;
import com.vallanex.softdiary.common.utils.NetWorkHelper;
import com.vallanex.softdiary.common.utils.SPUtils;
import com.vallanex.softdiary.common.videoeditor.common.FileCommon;
import com.vallanex.softdiary.view.customview.CustomRoundAngleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 媒体数据添加界面适配器
 * 图片
 * 视频
 * 语音
 */

public class MediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    /**
     * A separate ArrayList filled by copying, so changes here leave the source list alone.
     */
    public List<String> paths;// 数据源
    /**
     * Rows bind only for "IMG_ADD_DATA", "VIDEO_ADD_DATA" or "VOICE_ADD_DATA"; any other value
     * leaves each row as inflated.
     */
    public String type;// 适配器类型
    public int openType = 0;// 区分页面 默认为 0 使用指定数据源时为 1

    /*
      初始化数据源
     */
    public MediaAdapter(Context context, String type) {
        this.paths = new ArrayList<>();
        this.context = context;
        Map<String, List<String>> mAddData = SPUtils.getAddData();
        // addAll needs a non-null list, so the stored map must hold an entry for type.
        paths.addAll(mAddData.get(type));
        this.type = type;
        downloadMissingFiles(); // 检查下载缺失文件
    }

    /*
      检查下载缺失文件
     */
    public final void downloadMissingFiles() {
        if (paths == null) return;
        for (String path : paths) {
            // Collections.replaceAll only sets elements, so the for-each loop keeps going; every
            // entry equal to the missing path becomes its APICommon URL, and downloadFile is
            // called for that URL with FileCommon.DATA.
            if (!new File(path).exists()) {
                Collections.replaceAll(paths, path,APICommon.getDataUrl(path));
                NetWorkHelper.getInstance().downloadFile(APICommon.getDataUrl(path), FileCommon.DATA);
            }
        }
    }

    /**
     * Rereads the stored list for type; unlike the constructors it does not run
     * downloadMissingFiles.
     */
    public void reloadData() {
        paths.clear();
        Map<String, List<String>> mAddData = SPUtils.getAddData();
        paths.addAll(mAddData.get(type));
        notifyDataSetChanged();
    }

    /*
      使用指定数据源
     */
    public MediaAdapter(Context activity, String type, List<String> datas) {
        this.paths = new ArrayList<>();
        this.context = activity;
        paths.addAll(datas);
        this.type = type;
        openType = 1;
        downloadMissingFiles(); // 检查下载缺失文件
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        MediaViewHolder mediaHolder = (MediaViewHolder) holder;
        // An exception during binding is printed, and the row keeps whatever was set before it.
        try {
            switch (mediaHolder.adapter.type) {
                case "IMG_ADD_DATA":// 图片类型适配器
                    // The play icon's visibility is set only in the image and video branches,
                    // shown only for video.
                    mediaHolder.playIcon.setVisibility(View.GONE);
                    Glide.with(mediaHolder.adapter.context).load(mediaHolder.adapter.paths.get(position)).into(mediaHolder.thumbnail);
                    // 图片预览监听
                    mediaHolder.thumbnail.setOnClickListener(new ImagePreviewClickListener(mediaHolder, position));
                    break;
                case "VIDEO_ADD_DATA":// 视频类型适配器
                    mediaHolder.playIcon.setVisibility(View.VISIBLE);
                    Glide.with(mediaHolder.adapter.context).load(mediaHolder.adapter.paths.get(position)).into(mediaHolder.thumbnail);
                    // 视频预览监听
                    mediaHolder.thumbnail.setOnClickListener(new MediaClickListener(mediaHolder, position,0));
                    break;
                case "VOICE_ADD_DATA":// 声音类型适配器
                    // 语音监听
                    Glide.with(mediaHolder.adapter.context).load(R.drawable.voiceimg).into(mediaHolder.thumbnail);
                    // setPadding takes pixels, so the voice icon is inset by 10 px on each side.
                    mediaHolder.thumbnail.setPadding(10, 10, 10, 10);
                    // Type 1 makes MediaClickListener open the voice preview; the video branch
                    // passes 0.
                    mediaHolder.thumbnail.setOnClickListener(new MediaClickListener(mediaHolder, position,1));
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.health_pickupdata_item, parent, false);
        return new MediaViewHolder(view);
    }

    public class MediaViewHolder extends RecyclerView.ViewHolder {
        /**
         * The enclosing adapter, through which both tap listeners reach context, paths and
         * openType.
         */
        public final MediaAdapter adapter = MediaAdapter.this; // 所属适配器
        public ImageView playIcon; // 播放按钮
        public CustomRoundAngleImageView thumbnail; // 缩略图

        public MediaViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.item_dd_data_iv);
            playIcon = itemView.findViewById(R.id.playIcon);
        }
    }
}
