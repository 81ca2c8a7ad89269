package com.lanterel.lend.listener;

/**
 * InputWatcher 通知: 所绑定的输入项是否都已填写
 */
public interface FillStateListener {
    void setFilled(boolean filled);
}
