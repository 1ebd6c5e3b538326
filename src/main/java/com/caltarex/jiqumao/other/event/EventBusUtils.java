package com.caltarex.jiqumao.other.event;

import org.greenrobot.eventbus.EventBus;

/**
 * 事件总线帮助类 （EventCode const Event为自定义参数）
 */
public class EventBusUtils {

    private EventBusUtils() { }

    /**
     * 注册事件总线
     *
     * @param object 需要注册的类
     */
    public static void register(Object object) {
        EventBus eventBus = EventBus.getDefault();
        if (!eventBus.isRegistered(object)) {
            eventBus.register(object);
        }
    }

    /**
     * 反注册事件总线
     *
     * @param object 需要反注册的类
     */
    public static void unregister(Object object) {
        EventBus eventBus = EventBus.getDefault();
        if (eventBus.isRegistered(object)) {
            eventBus.unregister(object);
        }
    }

    /**
     * 发送常规事件
     *
     * @param eventMessage 自定义消息对象
     */
    public static void post(EventMessage eventMessage) {
        EventBus.getDefault().post(eventMessage);
    }

    /**
     * 发送黏性事件
     *
     * @param eventMessage 自定义消息对象
     */
    public static void postSticky(EventMessage eventMessage) {
        EventBus.getDefault().postSticky(eventMessage);
    }

    /**
     * 删除黏性事件
     *
     * @param data 自定义消息对象
     */
    public static void removeStickyEvent(EventMessage data) {
        EventBus.getDefault().removeStickyEvent(data);
    }

}
