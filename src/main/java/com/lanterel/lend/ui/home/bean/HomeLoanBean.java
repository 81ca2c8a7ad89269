/*
 * Holds one featured loan product's display fields, all as strings. HomeFragment adds it after the
 * roll messages and follows it with a HotBean marker.
 */
package com.lanterel.lend.ui.home.bean;

public class HomeLoanBean {

    public String applyAllNum;
    public String applyNum;
    public String dayRate;
    public String loanRangeMax;
    public String productId;
    public String productImg;
    public String productLabel;
    public String productName;
    public String rateType;
    public String recommendReason;
    public String timeLimitMax;
    public String timeLimitType;

    public class ProductLabel {
        public String labelLcolor;
        public String lableName;
        public String productLabelId;
    }
}
