/*
 * Immutable event-bus message that pairs an int event code with a payload of any type, both fixed
 * in the constructor.
 */
package com.caltarex.jiqumao.other.event;

/**
 * 事件总线消息：事件码（EventCode）与它携带的数据
 */
public class EventMessage<T> {

    private final int code;
    private final T data;

    public EventMessage(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
