/*
 * Declares the callbacks LoanSearchActivity implements to receive hot-search labels, search
 * results and the detail of a chosen product; each is handed one response bean.
 */
package com.lanterel.lend.ui.loan.contract;

import com.lanterel.lend.base.BaseView;
import com.lanterel.lend.ui.home.bean.ProductDetail;
import com.lanterel.lend.ui.loan.bean.HotSearchProductBean;
import com.lanterel.lend.ui.loan.bean.SearchProductBean;

public interface SearchContract {

    interface SearchResultView extends BaseView {

        /**
         * 热门搜索
         */
        void showHotSearch(HotSearchProductBean productBean);

        /**
         * 搜索结果
         */
        void showSearchResult(SearchProductBean productBean);

        /**
         * 产品详情
         */
        void showProductDetail(ProductDetail productDetail);
    }
}
