/*
 * Holds four separate lists of product tags, each entry with a name, code and image, delivered to
 * the loan view by fetchPopLabels.
 */
package com.lanterel.lend.ui.loan.bean;

import java.util.List;

public class PopLabelBean {

    public List<ProductTagBean> queryList1;
    public List<ProductTagBean> queryList2;
    public List<ProductTagBean> queryList3;
    public List<ProductTagBean> queryList4;

    public static class ProductTagBean {
        public String labelName;
        public String labelCode;
        public String labelImg;
    }
}
