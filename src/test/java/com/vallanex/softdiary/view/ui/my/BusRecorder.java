package com.vallanex.softdiary.view.ui.my;

import com.vallanex.softdiary.common.model.Result;
import com.vallanex.softdiary.common.videoeditor.model.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/** Records what the app posts on its bus: a Result as its data (or "code:N"), a MessageEvent as its message. */
public class BusRecorder {
    /**
     * Entries in the order they were posted.
     */
    public final List<String> seen = new ArrayList<>();

    public BusRecorder() {
        // Registered here, so anything posted before construction is not recorded.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void on(Result result) {
        // A Result with no data records "code:" followed by its code.
        seen.add(result.getData() != null ? result.getData() : "code:" + result.getCode());
    }

    @Subscribe
    public void on(MessageEvent event) {
        seen.add(event.getMessage());
    }
}
