/*
 * Holds the personal-page response that MyInfoPresenter passes to the view; every field, counts
 * and flags included, is a String.
 */
package com.lanterel.lend.ui.usercenter.bean;

/**
 * desc  我的页面返回数据封装对象
 */

public class MyInfoBean {

    public String accountId;
    public String nickName;
    public String userAvatar;
    public String avatarAuditStatus;
    public String phoneNum;
    public String fsNum;
    public String postNum;
    public String enshNum;
    public String attentionNum;
    public String isAttention;
    public String gender;
}
