/*
 * Shows the home screen as one four-column vertical grid whose rows come from a shared items list,
 * filled by a chain of presenter requests. Each show callback appends its data to items, starts
 * the next request and hands the whole list to the adapter, so sections arrive in a fixed order:
 * banners, zones, roll messages, loan, hot marker, products, footer. Pull-to-refresh and the
 * refresh button restart the chain at loadBanners. Product taps go through the presenter before a
 * web view opens. One static instance is shared through getInstance and is cleared when the view
 * is destroyed.
 */
package com.lanterel.lend.ui.home.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.b.c;
import com.lanterel.lend.R;
import com.lanterel.lend.app.App;
import com.lanterel.lend.base.BaseFragment;
import com.lanterel.lend.ui.home.adapter.HomeAdapter;
import com.lanterel.lend.ui.home.bean.HomeBanner;
import com.lanterel.lend.ui.home.bean.HomeBannerBean;
import com.lanterel.lend.ui.home.bean.HomeFooterBean;
import com.lanterel.lend.ui.home.bean.HomeLoanBean;
import com.lanterel.lend.ui.home.bean.HomeProductBean;
import com.lanterel.lend.ui.home.bean.HotBean;
import com.lanterel.lend.ui.home.bean.JinGangBean;
import com.lanterel.lend.ui.home.bean.ProductDetail;
import com.lanterel.lend.ui.home.bean.RollMsgBean;
import com.lanterel.lend.ui.home.bean.RollMsgListBean;
import com.lanterel.lend.ui.home.contract.HomeContract;
import com.lanterel.lend.ui.home.presenter.HomePresenter;
import com.lanterel.lend.ui.webview.activity.WebViewActivity;
import com.lanterel.lend.utils.NetworkUtils;
import com.lanterel.lend.utils.TrackUtils;
import com.lanterel.lend.utils.toast.ToastHelper;
import com.lanterel.lend.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment<HomePresenter> implements HomeContract.HomeView, HomeAdapter.ProductClickListener {

    @BindView(R.id.home_rv)
    RecyclerView mHomeRv;

    @BindView(R.id.swipe_refresh_layout)
    SmartRefreshLayout mRefresh;
    @BindView(R.id.ll_no_wifi)
    LinearLayout mLlNoWifi;

    private HomeAdapter homeAdapter;
    /**
     * Shared adapter list. It grows only by appends during a load and is cleared only by
     * pull-to-refresh, so sections keep their request order.
     */
    private List<Object> items;
    private GridLayoutManager layoutManager;
    /**
     * Single shared fragment: getInstance creates it on first use, and onDestroyView resets it to
     * null.
     */
    public static HomeFragment instance = null;

    public static HomeFragment getInstance(String tag) {
        // Created lazily, so every call returns the same object until onDestroyView clears the
        // field.
        if (instance == null) {
            instance = new HomeFragment();
        }
        return instance;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initView() {
        // An empty message shows the global loading. dismissLoading dismisses it after products.
        showLoading("");
        items = new ArrayList<>();
        // Span count 4, orientation 1 (GridLayoutManager's vertical value), no reverse layout.
        layoutManager = new GridLayoutManager(mContext, 4, 1, false);
        mHomeRv.setLayoutManager(layoutManager);
        homeAdapter = new HomeAdapter(mContext);
        mHomeRv.setAdapter(homeAdapter);
        // Registers this fragment so that product taps reach onProductClick.
        homeAdapter.setOnProductClickListener(this);
        // With no network at startup, the no-wifi layout becomes the list's empty view; the first
        // request below is still made.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            mHomeRv.setEmptyView(mLlNoWifi);
            mRefresh.a(false);
        }
        // Starts the request chain; each show callback then triggers the next request.
        mPresenter.loadBanners();
        // The listener below repeats the refresh button's network check. With a network, it clears
        // items before reloading.
        mRefresh.a(new c() {
            @Override
            public void a_(RefreshLayout refreshlayout) {
                if (!NetworkUtils.isNetworkAvailable(mContext)) {
                    ToastHelper.showToast("网络不可用");
                    mRefresh.a(false);
                    mRefresh.l();
                } else {
                    mRefresh.a(true);
                    // Without this clear, the new chain would append a second copy of every
                    // section to the old ones.
                    items.clear();
                    mPresenter.loadBanners();
                }
            }
        });
    }

    @Override
    public void attachPresenter() {
        mPresenter.attachView(this);
    }

    @Override
    public void showLoading(String msg) {
        App.showLoading(mActivity, msg);
    }

    /**
     * Wraps a non-empty banner list in one HomeBannerBean item, then starts the zone request. A
     * null or empty list adds nothing, but the chain still continues.
     */
    @Override
    public void showBanners(List<HomeBanner> list) {
        if (mRefresh != null) {
            mRefresh.l();
        }
        if (list != null && list.size() > 0) {
            HomeBannerBean bb = new HomeBannerBean();
            bb.homeBannerList = list;
            items.add(bb);
        }
        mPresenter.loadJinGang();
        refreshList();
    }

    /**
     * Zone entries are added one by one, unlike banners and roll messages, which are wrapped. The
     * roll-message request follows even when the list is empty.
     */
    @Override
    public void showJinGang(List<JinGangBean> list) {
        if (list != null && list.size() > 0) {
            items.addAll(list);
        }
        mPresenter.loadRollMessages();
        refreshList();
    }

    /**
     * Wraps the messages in one RollMsgListBean item and continues with the loan request, whether
     * or not any messages arrived.
     */
    @Override
    public void showRollMsgs(List<RollMsgBean> list) {
        if (list != null && list.size() > 0) {
            RollMsgListBean rb = new RollMsgListBean();
            rb.rollMsgBeanList = list;
            items.add(rb);
        }
        mPresenter.loadHomeLoan();
        refreshList();
    }

    /**
     * Last step of the chain. The presenter asks for page size 10, so 10 products add a footer and
     * 9 do not. A null or empty list leaves the adapter untouched.
     */
    @Override
    public void showProducts(List<HomeProductBean.ProductBean> products) {
        if (products != null && products.size() > 0) {
            items.addAll(products);
            if (products.size() >= 10) {
                items.add(new HomeFooterBean());
            }
            refreshList();
        }
    }

    /**
     * Adds the loan item when it is present and a HotBean marker in every case, so the marker sits
     * just before the products; then requests the products.
     */
    @Override
    public void showLoan(HomeLoanBean data) {
        if (data != null) {
            items.add(data);
        }
        items.add(new HotBean());
        mPresenter.loadHomeProducts();
        refreshList();
    }

    /**
     * Called from the presenter's error callbacks. It sets the no-wifi layout as the empty view,
     * so a failed load with no items shows it instead of a blank list.
     */
    @Override
    public void hideLoading() {
        if (mRefresh != null) {
            mRefresh.l();
        }
        // 如果请求数据失败，显示网络异常view
        mHomeRv.setEmptyView(mLlNoWifi);
    }

    /**
     * Closes the global loading started in initView or by the refresh button. Only
     * loadHomeProducts' callbacks call it.
     */
    @Override
    public void dismissLoading() {
        App.dismissLoading();
    }

    /**
     * Passes the same items list to the adapter after every step, so the adapter receives
     * everything built so far.
     */
    private void refreshList() {
        homeAdapter.setItems(items);
        mRefresh.a(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Lets getInstance build a fresh fragment next time, instead of returning one whose view
        // was destroyed.
        instance = null;
    }

    /**
     * 在pause()中将其设为true,在resume()中设为false。
     */
    @Override
    public void onPause() {
        super.onPause();
        // The null check covers a pause that happens before initView has created the adapter.
        if (homeAdapter != null) {
            homeAdapter.setBannerPaused(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (homeAdapter != null) {
            homeAdapter.setBannerPaused(false);
        }
    }

    @OnClick(R.id.iv_refresh)
    public void onViewClicked(View view) {
        // Handles the refresh button on the no-network page. It shows loading, then either
        // restores the empty view and closes loading at once, or restarts the chain.
        switch (view.getId()) {
            case R.id.iv_refresh:
                // 点击后显示loading
                showLoading("");
                if (!NetworkUtils.isNetworkAvailable(mContext)) {
                    ToastHelper.showToast("网络不可用");
                    mRefresh.a(false);
                    mHomeRv.setEmptyView(mLlNoWifi);
                    // Closed here because no request will run that could reach dismissLoading.
                    App.dismissLoading();
                } else {
                    mRefresh.a(true);
                    mPresenter.loadBanners(); // 刷新数据
                }
                break;
        }
    }

    @Override
    public void onProductClick(String id, String name, int type) {
        // Every tap fetches the product detail first; the web view opens only from
        // showProductDetail.
        mPresenter.loadProductDetail(id, type); // 启动webView
    }

    @Override
    public void showProductDetail(ProductDetail data, int type) {
        // type picks the action: 1 tracks a list click, 2 tracks a view, and 3 may block the
        // opening. Any other value opens the page without tracking.
        if (type == 1) {
            TrackUtils.trackProductClick(data.productName, "首页竖排列表", data.productUrl);// 埋点
        } else if (type == 2) {
            TrackUtils.trackProductView(data.productName, data.productUrl); // 埋点
        } else if (type == 3) {
            // With type 3 and dateType "2", a notice dialog shows and the method returns before
            // the web view. With dateType "1", it falls through and opens the page untracked.
            if (data.dateType.equals("2")) {
                AlertDialog.Builder builder;
                builder = new AlertDialog.Builder(mContext);
                builder.setTitle("提示");
                builder.setMessage("明天0:00放款");
                // The button listener is empty; the dialog's default button handling closes it.
                builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.create().show();
                return;
            }
        }
        // Opens WebViewActivity with the product URL and name, plus needHeader "1" for the
        // activity to read.
        Intent intent = new Intent(mContext, WebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", data.productUrl);
        bundle.putString("title", data.productName);
        bundle.putString("needHeader", "1");
        intent.putExtras(bundle);
        openActivity(intent);
    }
}
