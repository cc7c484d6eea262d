/*
 * Opens PreviewAct for a tapped image in a MediaAdapter, passing the adapter's whole path list as
 * JSON along with the tapped position, the adapter's openType and the "IMG_ADD_DATA" type.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.vallanex.softdiary.common.utils.DataParseTools;
import com.vallanex.softdiary.view.ui.diary.act.PreviewAct;

/**
 * 图片预览点击事件
 */
public class ImagePreviewClickListener implements View.OnClickListener {
    public final MediaAdapter.MediaViewHolder holder;
    public final int position;

    public ImagePreviewClickListener(MediaAdapter.MediaViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        MediaAdapter adapter = holder.adapter;
        Context context = adapter.context;
        String s = DataParseTools.gson.toJson(adapter.paths);
        int openType = holder.adapter.openType;
        // The context must be an Activity, since the screen is started for a result with request
        // code 102 that the activity receives.
        Intent intent = new Intent(context, PreviewAct.class);
        intent.putExtra("type_", "IMG_ADD_DATA");
        intent.putExtra("dataPath", s);
        intent.putExtra("openType", openType);
        intent.putExtra("mPosition", position);
        ((Activity) context).startActivityForResult(intent, 102);
    }
}
