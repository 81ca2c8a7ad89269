package com.lanterel.lend.ui.main.bean;

/**
 * 手机号检查结果: onlyType "0" is a new phone, "1" a registered one.
 */
public class CheckPhoneBean {
    /**
     * A string: compare with "0" or "1", not as a number.
     */
    public String onlyType;
}
