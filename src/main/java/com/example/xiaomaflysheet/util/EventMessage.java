package com.example.xiaomaflysheet.util;

/**
 * An EventBus event: a code (see EventCode) and its data.
 */
public class EventMessage<T> {

    private int code;
    private T data;

    public EventMessage(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public T getData() {
        return data;
    }
}
