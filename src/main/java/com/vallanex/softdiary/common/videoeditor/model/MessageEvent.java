/*
 * Immutable EventBus payload: message names the action, such as "recordResult" or
 * "trimVideoResult", and obj carries its data, which is a file path in those two cases.
 */
package com.vallanex.softdiary.common.videoeditor.model;

/**
 * EventBus 消息：message 为动作名，obj 为附带的数据
 */
public class MessageEvent {
    private String message;
    private Object obj;

    public MessageEvent(String message, Object obj) {
        this.message = message;
        this.obj = obj;
    }

    public String getMessage() {
        return message;
    }

    public Object getObj() {
        return obj;
    }
}
