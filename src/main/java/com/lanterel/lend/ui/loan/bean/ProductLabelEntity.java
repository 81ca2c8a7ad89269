/*
 * Serializable label record of names, codes, category, colour, background image and font size, all
 * strings, so it can pass through Java serialization.
 */
package com.lanterel.lend.ui.loan.bean;

import java.io.Serializable;

public class ProductLabelEntity implements Serializable {

    public String lableName;
    public String lableCode;
    public String productCategoryId;
    public String labelLcolor;
    public String labelBackgroundImg;
    public String labelFontSize;
    public String productLabelId;
    public String labelCode;
    public String labelName;


}
