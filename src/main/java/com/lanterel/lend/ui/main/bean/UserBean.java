/*
 * Plain user fields filled from the login or register response. ConfigManager persists only five
 * of them.
 */
package com.lanterel.lend.ui.main.bean;

/**
 * 登录/注册返回的用户信息，由 ConfigManager.saveUserInfo 存入 SpUtils
 */
public class UserBean {
    public String accountId;
    public String appChannelName;
    public String nikeName;
    public String phoneNum;
    public String createTime;
    public String token;
    public String sessionId;
}
