/*
 * Carries one immutable int code that receivers use to tell event kinds apart.
 */
package com.lanterel.lend.events;

/**
 * EventBus 事件基类，code 区分事件类型
 */
public class BaseEvent {

    private int code;

    public BaseEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
