/*
 * Product detail used to track taps and open the product's web page.
 */
package com.lanterel.lend.ui.home.bean;

public class ProductDetail {
    public String applyAllNum;
    public String applyNum;
    public String dateType;
    public String productName;
    public String productUrl;
}
