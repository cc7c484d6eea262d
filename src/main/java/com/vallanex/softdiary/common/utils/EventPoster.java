/*
 * Builds a MessageEvent from an action and a meta string and posts it on whichever EventBus is
 * passed in.
 */
package com.vallanex.softdiary.common.utils;

import com.vallanex.softdiary.common.videoeditor.model.MessageEvent;

import org.greenrobot.eventbus.EventBus;

public final class EventPoster {
    // 推送消息事件
    public static void postMessage(String action, String meta, EventBus bus) {
        bus.post(new MessageEvent(action, meta));
    }
}
