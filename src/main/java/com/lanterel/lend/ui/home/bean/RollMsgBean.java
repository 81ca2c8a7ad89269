/*
 * One roll message, with its link and the linked product's id, name and image.
 */
package com.lanterel.lend.ui.home.bean;

public class RollMsgBean {
    public String centent;
    public String messageId;
    public String messageUrl;
    public String productId;
    public String productImg;
    public String productName;
}
