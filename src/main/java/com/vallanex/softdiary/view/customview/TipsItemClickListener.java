/*
 * Handles a tap on a music entry. It announces the entry on EventBus, marks its type as current in
 * the adapter, starts playback on a new thread and calls the adapter's callback.
 */
package com.vallanex.softdiary.view.customview;

import android.view.View;

import app.adapter.PlayMusicRunnable;
import app.adapter.TipSelectListener;

import com.vallanex.softdiary.common.utils.EventPoster;

import org.greenrobot.eventbus.EventBus;

/**
 * des: 音乐选择Item 点击事件
 */

public class TipsItemClickListener implements View.OnClickListener {
    /**
     * The item is expected to be a TipSelectListener; any other type fails the cast on click.
     */
    private final SearchTipsGroupView.TipsItem item;
    private final int position;

    /**
     * Only item and position are stored.
     */
    public TipsItemClickListener(SearchTipsGroupView searchTipsGroupView, SearchTipsGroupView.TipsItem item, int position) {
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // With a null item, the click does nothing.
        if(item != null) {
            final TipSelectListener selectListener = (TipSelectListener)item;
            String entry = selectListener.urls.get(position);
            // An entry such as "a%%%b" splits into ["a","b"], and parts[0] becomes the adapter's
            // currentType.
            String[] parts = entry.split("%%%");
            EventPoster.postMessage("MusicData",entry, EventBus.getDefault());
            selectListener.holder.adapter.currentType =  parts[0];
            selectListener.holder.adapter.notifyDataSetChanged();
            // Each click starts a new thread, so playback setup runs off the UI thread.
            Thread playThread = new Thread(new PlayMusicRunnable(selectListener,parts));
            playThread.start();
            // Exceptions from the callback are caught and printed, so they do not crash the click.
            try {
                selectListener.holder.adapter.callback.onCallBack(entry);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
