/*
 * Declares what the home screen view must accept: banners, zone tiles, rolling messages, the
 * featured loan and the product list. It can also hide the loading state and show a product's
 * detail with a code for where it was opened.
 */
package com.lanterel.lend.ui.home.contract;

import com.lanterel.lend.base.BaseView;
import com.lanterel.lend.ui.home.bean.HomeBanner;
import com.lanterel.lend.ui.home.bean.HomeLoanBean;
import com.lanterel.lend.ui.home.bean.HomeProductBean;
import com.lanterel.lend.ui.home.bean.JinGangBean;
import com.lanterel.lend.ui.home.bean.ProductDetail;
import com.lanterel.lend.ui.home.bean.RollMsgBean;

import java.util.List;

public interface HomeContract {
  interface HomeView extends BaseView {

    void showBanners(List<HomeBanner> banners);

    void showJinGang(List<JinGangBean> jinGangs);

    void hideLoading();

    void showLoan(HomeLoanBean loanBean);

    void showRollMsgs(List<RollMsgBean> rollMsgs);

    void showProducts(List<HomeProductBean.ProductBean> products);

    void showProductDetail(ProductDetail detail, int from);
  }
}
