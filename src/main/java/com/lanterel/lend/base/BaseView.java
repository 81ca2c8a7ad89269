package com.lanterel.lend.base;

/**
 * MVP 中 view 层的公共接口，BaseActivity 和 BaseFragment 已给出默认实现
 */
public interface BaseView {

    /**
     * 显示全局 loading，msg 为空时只显示动画
     */
    void showLoading(String msg);

    /**
     * 关闭全局 loading
     */
    void dismissLoading();
}
