package com.caltarex.jiqumao.other.event;

public class EventCode {

    /**
     * 极光推送消息数量
     */
    public static final int EVENT_PUSH_MESSAGE_COUNT_CODE = 1000;
}
