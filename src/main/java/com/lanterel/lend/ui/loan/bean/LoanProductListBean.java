/*
 * Holds one page of loan products as returned by the product-list query in LoanProductPresenter,
 * which passes it whole to the view. Every field except isFull is a string, so paging numbers,
 * rates and amounts arrive as text.
 */
package com.lanterel.lend.ui.loan.bean;

import java.util.List;

/**
 * 贷款产品列表数据
 */
public class LoanProductListBean {

    public String currentPage;
    public String totalPage;
    /**
     * Entries of the current page, sent along with currentPage and totalPage.
     */
    public List<ProductEntity> productList;

    public static class ProductEntity {
        public String productLabel;
        public String productId;
        public String productImg;
        public String productName;
        public String recommendReason;
        public String rateType;
        public String dayRate;
        public String loanRangeMax;
        public String loanRangeMin;
        public String timeLimitMax;
        public String timeLimitMint;
        public String applyAllNum;
        public String loanTime;
        public String applyNum;
        /**
         * The only boolean here; as a Java field it is false until a value is set.
         */
        public boolean isFull;
        public String timeLimitType;

    }

    public class ProductLabel {
        public String lableName;
        public String productLabelId;
        public String labelBackgroundColor;
        public String labelLcolor;

    }
}
