/*
 * Holds the hot-search entries that SearchProductPresenter.fetchHotSearch receives and passes to
 * the search view.
 */
package com.lanterel.lend.ui.loan.bean;

import java.util.List;

public class HotSearchProductBean {

    public List<ListBean> list;

    public static class ListBean {
        public String seartchId;
        public String content;
        public String productId;
        public String productImg;
    }
}
