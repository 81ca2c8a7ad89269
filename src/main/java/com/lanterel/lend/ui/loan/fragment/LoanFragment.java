/*
 * Shows a paged list of loan products filtered by label codes, which the user picks from drop-down
 * popups opened by three check boxes. initView asks the presenter for the label sets and the first
 * page, and the presenter answers through showPopLabel, showProductList, showProductDetail and
 * hideProgress. The pull-to-refresh, load-more, filter and retry paths all share pageIndex and
 * loadingMore, and these decide whether a reply replaces or extends the adapter's data. The code
 * fields persist across requests, so each later page or refresh keeps the current filters.
 * newInstance hands out a static instance, and onDestroyView clears it.
 */
package com.lanterel.lend.ui.loan.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.b.c;
import com.lanterel.lend.R;
import com.lanterel.lend.app.App;
import com.lanterel.lend.base.BaseFragment;
import com.lanterel.lend.ui.home.bean.ProductDetail;
import com.lanterel.lend.ui.loan.activity.LoanSearchActivity;
import com.lanterel.lend.ui.loan.adapter.LoanAdapter;
import com.lanterel.lend.ui.loan.adapter.PopProductListAdapter;
import com.lanterel.lend.ui.loan.bean.LoanProductListBean;
import com.lanterel.lend.ui.loan.bean.PopLabelBean;
import com.lanterel.lend.ui.loan.contract.LoanProductContract;
import com.lanterel.lend.ui.loan.presenter.LoanProductPresenter;
import com.lanterel.lend.ui.webview.activity.WebViewActivity;
import com.lanterel.lend.utils.LoanSelectPwUtils;
import com.lanterel.lend.utils.NetworkUtils;
import com.lanterel.lend.utils.TrackUtils;
import com.lanterel.lend.utils.toast.ToastHelper;
import com.lanterel.lend.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoanFragment extends BaseFragment<LoanProductPresenter> implements LoanProductContract.LoanProductView, LoanAdapter.OnProductClickListener {
    /**
     * Set by newInstance and reset to null in onDestroyView, so the first newInstance after the
     * view is destroyed builds a new fragment.
     */
    public static LoanFragment instance;
    @BindView(R.id.loan_rv)
    RecyclerView mLoanRv;
    @BindView(R.id.tv_tip)
    TextView mTip;
    @BindView(R.id.cb_default)
    CheckBox mAllLoan;
    @BindView(R.id.cb_allproduct)
    CheckBox mAllIdentity;
    @BindView(R.id.cb_four)
    CheckBox mAllFour;
    @BindView(R.id.layout_sort)
    LinearLayout mLayout;
    @BindView(R.id.swipe_refresh_layout)
    SmartRefreshLayout mRefresh;
    @BindView(R.id.ll_no_wifi)
    LinearLayout mLlNoWifi;
    //弹窗数据
    private List<PopLabelBean.ProductTagBean> displayedLabels = new ArrayList<>();
    /**
     * Label lists for the popups of boxes 1, 2 and 4. Each stays null until showPopLabel receives
     * a non-empty list for it, and its box stays disabled until then.
     */
    private List<PopLabelBean.ProductTagBean> firstLabels;
    private List<PopLabelBean.ProductTagBean> secondLabels;
    private List<PopLabelBean.ProductTagBean> fourthLabels;
    private LoanAdapter loanAdapter;
    private LinearLayoutManager layoutManager;
    private LoanSelectPwUtils filterPopup;
    private PopProductListAdapter popAdapter;
    /**
     * Filter codes sent with every product request. Each is null until a label is picked, and is
     * set to "" when the picked label has an empty code or name.
     */
    private String firstCode;
    private String secondCode;
    private String thirdCode;
    private String fourthCode;
    /**
     * True while the last request was a load-more, so showProductList appends instead of
     * replacing, and a failure or empty reply steps pageIndex back.
     */
    private boolean loadingMore;
    private boolean autoLoad = true;
    /**
     * Number of the last requested page, starting at 1; it is sent as a string with a page size of
     * "15".
     */
    private int pageIndex = 1;
    /**
     * Popup type most recently passed to showFilterPopup (1, 2 or 4); resetChecks reads it.
     */
    private int type;

    /**
     * entranceFrom is ignored, and an existing instance is returned as is.
     */
    public static LoanFragment newInstance(String entranceFrom) {
        if (instance == null)
            instance = new LoanFragment();
        return instance;
    }

    /**
     * Fills the popup with the label list for type, marks the label matching the box's current
     * text as selected, and wires item clicks to store the chosen code, relabel the box and reload
     * page 1. Returns before any wiring when the list for type is empty, as it is for type 3,
     * which has no list.
     */
    private void setupLabelPopup(final int type) {
        // Cleared first so labels from a previously opened box don't remain.
        displayedLabels.clear();
        if (type == 1) {
            displayedLabels.addAll(firstLabels);

        } else if (type == 2) {
            displayedLabels.addAll(secondLabels);

        } else if (type == 4) {
            displayedLabels.addAll(fourthLabels);
        }

        if (displayedLabels.size() == 0)
            return;

        filterPopup.setLabels(displayedLabels);
        popAdapter = filterPopup.getAdapter();
        // Tapping the popup's dismiss view unchecks the current box via resetChecks before
        // closing.
        filterPopup.getDismissView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetChecks();
                filterPopup.dismiss();

            }
        });
        // The selected label is found from the box's current text, which item clicks set to the
        // chosen label's name.
        if (type == 1) {
            popAdapter.setSelectedLabel(mAllLoan.getText().toString().trim());
        } else if (type == 2) {
            popAdapter.setSelectedLabel(mAllIdentity.getText().toString().trim());
        } else if (type == 4) {
            popAdapter.setSelectedLabel(mAllFour.getText().toString().trim());

        }
        popAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // 检查displayedLabels是否为空
                if (displayedLabels == null || displayedLabels.size() <= 0 || (TextUtils.isEmpty(displayedLabels.get(position).labelCode)) || (TextUtils.isEmpty(displayedLabels.get(position).labelName))) {
                    // A blank code or name clears the filter for this type to "", so the next
                    // request no longer filters by it.
                    switch (type) {
                        case 1:
                            firstCode = "";
                            break;
                        case 2:
                            secondCode = "";
                            break;
                        case 3:
                            thirdCode = "";
                            break;
                        case 4:
                            fourthCode = "";
                            break;
                        default:
                            break;
                    }
                } else {
                    Map<String, String> maps = new HashMap<>();
                    maps.put("name", displayedLabels.get(position).labelName);
                    maps.put("position", String.valueOf(position));
                    switch (type) {
                        case 1:
                            firstCode = displayedLabels.get(position).labelCode;
                            break;
                        case 2:
                            secondCode = displayedLabels.get(position).labelCode;
                            break;
                        case 3:
                            thirdCode = displayedLabels.get(position).labelCode;
                            break;
                        case 4:
                            fourthCode = displayedLabels.get(position).labelCode;
                            break;
                        default:
                            break;
                    }
                }
                // Box text changes only for labels with a name. "不限" on boxes 1 and 2, or "全部需求"
                // on box 4, restores the box's default string and grey colour, and any other name
                // is shown in the highlight colour. For example, picking "不限" in popup 1 sets
                // mAllLoan back to R.string.home_loan_order.
                if (type == 1 && !TextUtils.isEmpty(displayedLabels.get(position).labelName)) {
                    if (!TextUtils.equals(displayedLabels.get(position).labelName, "不限")) {
                        mAllLoan.setText(displayedLabels.get(position).labelName);
                        mAllLoan.setTextColor(Color.parseColor("#E0B880"));
                    } else {
                        mAllLoan.setText(R.string.home_loan_order);
                        mAllLoan.setTextColor(Color.parseColor("#919191"));
                    }

                } else if (type == 2 && !TextUtils.isEmpty(displayedLabels.get(position).labelName)) {
                    if (!TextUtils.equals(displayedLabels.get(position).labelName, "不限")) {
                        mAllIdentity.setText(displayedLabels.get(position).labelName);
                        mAllIdentity.setTextColor(Color.parseColor("#E0B880"));
                    } else {
                        mAllIdentity.setText(R.string.home_loan_);
                        mAllIdentity.setTextColor(Color.parseColor("#919191"));
                    }
                } else if (type == 4 && !TextUtils.isEmpty(displayedLabels.get(position).labelName)) {
                    if (!TextUtils.equals(displayedLabels.get(position).labelName, "全部需求")) {
                        mAllFour.setText(displayedLabels.get(position).labelName);
                        mAllFour.setTextColor(Color.parseColor("#E0B880"));
                    } else {
                        mAllFour.setText(R.string.home_loan_type);
                        mAllFour.setTextColor(Color.parseColor("#919191"));
                    }

                }
                // A new filter restarts paging: loadingMore false makes showProductList replace
                // the list, and pageIndex returns to 1 to match the "1" sent.
                loadingMore = false;
                pageIndex = 1;
                mPresenter.fetchProductList(firstCode, secondCode, thirdCode, fourthCode, "1", "15");
                // The box is unchecked before dismiss because the dismiss listener leaves the
                // current type's box alone.
                if (type == 1) {
                    mAllLoan.setChecked(false);

                } else if (type == 2) {
                    mAllIdentity.setChecked(false);

                } else if (type == 4) {
                    mAllFour.setChecked(false);

                }
                filterPopup.dismiss();
            }
        });
    }

    /**
     * Asks for the popup labels and for page 1 with the current codes; called from initView, when
     * the codes are still null.
     */
    private void requestFirstPage() {
        mPresenter.fetchPopLabels();
        mPresenter.fetchProductList(firstCode, secondCode, thirdCode, fourthCode, "1", "15");
    }

    /**
     * Unchecks only the box for the type last set by showFilterPopup; any other value, such as 3,
     * changes nothing.
     */
    private void resetChecks() {

        if (type == 1) {
            mAllLoan.setChecked(false);

        }
        if (type == 2) {
            mAllIdentity.setChecked(false);

        }
        if (type == 4) {
            mAllFour.setChecked(false);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_loan;
    }

    /**
     * Opens the label popup under the sort row for the given box type and unchecks the other two
     * boxes, so at most one box is checked while a popup is open.
     */
    public void showFilterPopup(int type) {
        // Stored before the early returns, so resetChecks targets this type even when no popup
        // opens.
        this.type = type;
        // A CheckBox toggles before its click listener runs, so a tap that unchecked the box
        // returns here without opening the popup.
        if (!mAllLoan.isChecked() && type == 1)
            return;
        if (!mAllIdentity.isChecked() && type == 2)
            return;
        if (!mAllFour.isChecked() && type == 4)
            return;
        // The popup is created once and reused; setupLabelPopup rewires its content and item
        // listener on each opening.
        if (filterPopup == null)
            filterPopup = new LoanSelectPwUtils(getContext());
        filterPopup.showAsDropDown(mLayout);
        setupLabelPopup(type);
        if (type == 1) {
            mAllIdentity.setChecked(false);
            mAllFour.setChecked(false);

        } else if (type == 2) {
            mAllLoan.setChecked(false);
            mAllFour.setChecked(false);
        } else if (type == 4) {
            mAllLoan.setChecked(false);
            mAllIdentity.setChecked(false);
        }

        // Replaced on every opening. It clears the two other boxes and leaves the current type's
        // box to the item-click and dismiss-view handlers, which uncheck it themselves.
        filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (type != 1)
                    mAllLoan.setChecked(false);
                if (type != 2)
                    mAllIdentity.setChecked(false);
                if (type != 4)
                    mAllFour.setChecked(false);
            }
        });

    }

    /**
     * Receives the reply to fetchProductDetail from onProductClick. It records the click under the
     * "贷款大全" source and opens the product URL in WebViewActivity, passing "1" for needHeader.
     */
    @Override
    public void showProductDetail(ProductDetail productDetail) {
        //贷款大全
        TrackUtils.trackProductClick(productDetail.productName, "贷款大全", productDetail.productUrl);

        Intent intent = new Intent(mContext, WebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", productDetail.productUrl);
        bundle.putString("title", productDetail.productName);
        bundle.putString("needHeader", "1");

        intent.putExtras(bundle);
        openActivity(intent);
    }

    /**
     * Puts a page of products into the adapter. A non-empty page is appended during load-more and
     * replaces the list otherwise. A null or empty result leaves a load-more list untouched, or
     * empties the list on a first-page load. In both empty cases pageIndex steps back one: a
     * load-more moves 2 to 3, the empty reply returns it to 2, and the next load-more asks for 3
     * again.
     */
    @Override
    public void showProductList(LoanProductListBean listBean) {
        // Also closes the spinner opened by the retry icon.
        App.dismissLoading();
        if (listBean != null && listBean.productList.size() > 0) {
            if (loadingMore) {
                //更多
                loanAdapter.appendData(listBean.productList);
                mRefresh.m();
            } else {
                loanAdapter.setData(listBean.productList);
                mRefresh.l();
            }

        } else {
            if (loadingMore) {
                mRefresh.m();
            } else {
                loanAdapter.clearData();
                mRefresh.l();
            }
            pageIndex--;
        }
    }

    /**
     * Takes each of the three label lists only when it is non-empty, and enables its box. A list
     * that arrives empty or null leaves its box as it was and keeps any earlier list.
     */
    @Override
    public void showPopLabel(PopLabelBean popLabelBean) {
        if (popLabelBean != null) {
            if (popLabelBean.queryList1 != null && popLabelBean.queryList1.size() > 0) {
                firstLabels = popLabelBean.queryList1;
                mAllLoan.setEnabled(true);
            }
            if (popLabelBean.queryList2 != null && popLabelBean.queryList2.size() > 0) {
                secondLabels = popLabelBean.queryList2;
                mAllIdentity.setEnabled(true);
            }
            if (popLabelBean.queryList4 != null && popLabelBean.queryList4.size() > 0) {
                fourthLabels = popLabelBean.queryList4;
                mAllFour.setEnabled(true);
            }
        }
    }

    /**
     * Only the detail request is sent here; the presenter's reply arrives in showProductDetail.
     */
    @Override
    public void onProductClick(String productId) {
        mPresenter.fetchProductDetail(productId);

    }

    @Override
    public void attachPresenter() {
        mPresenter.attachView(this);
    }

    /**
     * Sets up the list, sends the first requests, and registers the refresh and load-more
     * handlers. The filter boxes start disabled until showPopLabel enables them.
     */
    @Override
    public void initView() {
        mLoanRv.setLayoutManager(layoutManager = new LinearLayoutManager(mContext));
        requestFirstPage();
        loanAdapter = new LoanAdapter(mContext);
        mLoanRv.setAdapter(loanAdapter);
        //网络是否可用
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            mLoanRv.setEmptyView(mLlNoWifi);
            mRefresh.a(false);
        }
        loanAdapter.setOnProductClickListener(this);
        mAllLoan.setEnabled(false);
        mAllIdentity.setEnabled(false);
        mAllFour.setEnabled(false);
        // Pull-to-refresh: with a network it restarts at page 1 with the current codes, so the
        // reply replaces the list; without one it shows a toast.
        mRefresh.a(new c() {
            @Override
            public void a_(RefreshLayout refreshLayout) {
                if (!NetworkUtils.isNetworkAvailable(mContext)) {
                    mRefresh.a(false);
                    ToastHelper.showToast("网络不可用");
                    mRefresh.l();
                } else {
                    mRefresh.a(true);
                    pageIndex = 1;
                    loadingMore = false;
                    mPresenter.fetchProductList(firstCode, secondCode, thirdCode, fourthCode, String.valueOf(pageIndex), "15");
                }

            }
        });
        // Load-more: pageIndex is incremented and loadingMore set before the request, so the reply
        // is appended; a failed or empty reply steps pageIndex back in hideProgress or
        // showProductList.
        mRefresh.a(new com.scwang.smartrefresh.layout.b.a_2() {
            @Override
            public void a(RefreshLayout refreshLayout) {
                if (!NetworkUtils.isNetworkAvailable(mContext)) {
                    ToastHelper.showToast("网络不可用");
                    mRefresh.m();
                } else {
                    pageIndex++;
                    loadingMore = true;
                    mPresenter.fetchProductList(firstCode, secondCode, thirdCode, fourthCode, String.valueOf(pageIndex), "15");
                }
            }
        });

    }

    /**
     * Undoes the paging of the current request: a load-more gives back its page number, while a
     * first-page load shows the no-wifi empty view.
     */
    @Override
    public void hideProgress() {
        App.dismissLoading();
        if (loadingMore) {
            mRefresh.m();
            pageIndex--;
        } else {
            mRefresh.a(false);
            mLoanRv.setEmptyView(mLlNoWifi);
            mRefresh.l();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        instance = null;
    }


    /**
     * Sends the three filter boxes to showFilterPopup with types 1, 2 and 4, the search text to
     * LoanSearchActivity, and the retry icon to a fresh page-1 load.
     */
    @OnClick({R.id.cb_default, R.id.cb_allproduct, R.id.cb_four,R.id.tv_search,R.id.iv_refresh})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cb_default:
                showFilterPopup(1);
                break;
            case R.id.cb_allproduct:
                showFilterPopup(2);
                break;
            case R.id.cb_four:
                showFilterPopup(4);
                break;
            case R.id.tv_search:
                openActivity(LoanSearchActivity.class);
                break;
            case R.id.iv_refresh:
                // The spinner shown here is closed by showProductList or hideProgress, or at once
                // when there is no network.
                App.showLoading(mActivity,"");
                if (!NetworkUtils.isNetworkAvailable(mContext)) {
                    ToastHelper.showToast("网络不可用");
                    mLoanRv.setEmptyView(mLlNoWifi);
                    App.dismissLoading();
                    mRefresh.a(false);
                } else {
                    mRefresh.a(true);
                    pageIndex = 1;
                    loadingMore = false;
                    mPresenter.fetchProductList(firstCode, secondCode, thirdCode, fourthCode, String.valueOf(pageIndex), "15");
                }
                break;
        }
    }
}
