/*
 * Adds an optional string value to the event code. The one-argument constructor leaves value null.
 */
package com.lanterel.lend.events;

/**
 * 带参数的事件，例如 (35, "1001", "") 表示账单已保存
 */
public class MessageEvent extends BaseEvent {

    private String value;

    public MessageEvent(int code) {
        super(code);
    }

    public MessageEvent(int code, String value, String extra) {
        super(code);
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
