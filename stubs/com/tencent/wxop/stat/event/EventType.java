// Stand-in for the Tencent MTA SDK's EventType (not served by any registry): the event codes sent as "et".
package com.tencent.wxop.stat.event;

public enum EventType {
    PAGE_VIEW(1),
    SESSION_ENV(2),
    ERROR(3),
    CUSTOM(1000),
    NETWORK_MONITOR(1004),
    NETWORK_DETECTOR(1005);

    private final int code;

    EventType(int code) {
        this.code = code;
    }

    public int code() {
        return code;
    }
}
