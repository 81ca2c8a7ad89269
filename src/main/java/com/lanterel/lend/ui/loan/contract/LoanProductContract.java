/*
 * Declares the view callbacks for a loan product list screen: the product list, a floating pop
 * label, product detail, and hiding the progress indicator.
 */
package com.lanterel.lend.ui.loan.contract;

import com.lanterel.lend.base.BaseView;
import com.lanterel.lend.ui.home.bean.ProductDetail;
import com.lanterel.lend.ui.loan.bean.LoanProductListBean;
import com.lanterel.lend.ui.loan.bean.PopLabelBean;

public interface LoanProductContract {

    interface LoanProductView extends BaseView {
        /**
         * 展示列表
         */
        void showProductList(LoanProductListBean listBean);

        /**
         * 悬浮弹窗
         */
        void showPopLabel(PopLabelBean popLabelBean);

        /**
         * 产品详情
         */
        void showProductDetail(ProductDetail productDetail);

        void hideProgress();
    }
}
