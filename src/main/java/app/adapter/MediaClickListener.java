/*
 * Routes a tap to one of three actions chosen by type. Types 0 and 1, set by the first
 * constructor, open PreviewAct for the video or voice path at index in a MediaAdapter row. The
 * second constructor sets 2 and hands the tap to TrimVideoActivityVideo.onItemClick. target is
 * cast back to whatever its constructor stored, so type and target must stay paired, and any type
 * other than 0 or 1 takes the trim-activity branch.
 */
package app.adapter;

import android.view.View;

import com.vallanex.softdiary.common.videoeditor.ui.activity.TrimVideoActivityVideo;
import com.vallanex.softdiary.view.ui.diary.act.PreviewAct;

public final class MediaClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;
    public final int index;

    public MediaClickListener(MediaAdapter.MediaViewHolder holder, int position, int type) {
        this.type = type;
        target = holder;
        index = position;
    }

    public MediaClickListener(TrimVideoActivityVideo activityVideo, int index) {
        this.type = 2;
        this.target = activityVideo;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                MediaAdapter.MediaViewHolder videoHolder = (MediaAdapter.MediaViewHolder) target;
                int position = index;
                MediaAdapter adapter = videoHolder.adapter;
                // The adapter's openType is passed through: 0 for a list read from storage, 1 for
                // a list given to the adapter.
                PreviewAct.launch(adapter.context, "VIDEO_ADD_DATA", adapter.paths.get(position), adapter.openType);
                break;
            case 1:
                MediaAdapter.MediaViewHolder voiceHolder = (MediaAdapter.MediaViewHolder) target;
                int position1 = index;
                MediaAdapter adapter1 = voiceHolder.adapter;
                PreviewAct.launch(adapter1.context, "VOICE_ADD_DATA", adapter1.paths.get(position1), adapter1.openType);
                break;
            default:
                TrimVideoActivityVideo.onItemClick((TrimVideoActivityVideo) target, index, view);
                break;
        }
    }
}
