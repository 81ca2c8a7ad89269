/*
 * Wraps the product list returned by the labelled-product request. HomePresenter passes the list
 * on only when it is non-null and non-empty, and HomeFragment appends each ProductBean after the
 * HotBean marker.
 */
package com.lanterel.lend.ui.home.bean;

import java.util.List;

public class HomeProductBean {
    public List<ProductBean> list;
    public class ProductBean {
        /**
         * Amounts, rates and terms are kept as strings, so any arithmetic needs parsing first.
         */
        public String applyAllNum;
        public String applyNum;
        public String dayRate;//日利率
        public String loanRangeMax;//最大额度
        public String loanRangeMin;//最小额度
        public String loanTime;//预计放款时间
        public String productId;//产品id
        /**
         * The only non-string field, so it stays false until set.
         */
        public boolean isFull;
        public String productImg;//产品图标
        public String productLabel;//标签
        public String productName;//产品名称
        public String rateType;//利率类型
        public String recommendReason;//推荐原因
        public String timeLimitMax;//最大期限
        public String timeLimitMint;//最小期限
        public String timeLimitType;//期限单位
        public String recommendReasonColor;//推荐原因颜色
    }

    public class ProductLabel {
        public String productLabelId;
        public String lableName;
        public String labelLcolor;
        public String labelBackgroundColor;
    }
}
