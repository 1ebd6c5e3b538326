package com.caltarex.jiqumao.other.event;

public class EventCode {

    /**
     * 极光推送消息数量
     */
    public static final int EVENT_PUSH_MESSAGE_COUNT_CODE = 1000;

    /**
     * IM 缓存了从服务器取到的用户信息（数据为用户 id）
     */
    public static final int EVENT_IM_USER_INFO_CODE = 1001;
}
