/*
 * Runs the loan product search screen: each non-empty text change in the SearchView sends a query
 * to mPresenter, and the SearchResultView callbacks fill the result list, the hot-search labels
 * and the product page. Tapping a result stores it in a short history kept in SpUtils under the
 * key "tag". Entries there are "name,id,icon" strings, newest first, with at most three kept.
 * refreshHistory rebuilds the history labels from that string on every onResume and after the
 * history is deleted. Hot, history and result taps all call mPresenter.fetchProductDetail with a
 * product id. showProductDetail turns a ProductDetail into either a notice dialog or a
 * WebViewActivity page.
 */
package com.lanterel.lend.ui.loan.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanterel.lend.R;
import com.lanterel.lend.base.BaseActivity;
import com.lanterel.lend.ui.home.bean.ProductDetail;
import com.lanterel.lend.ui.loan.adapter.SearchAdapter;
import com.lanterel.lend.ui.loan.bean.HotSearchProductBean;
import com.lanterel.lend.ui.loan.bean.SearchProductBean;
import com.lanterel.lend.ui.loan.contract.SearchContract;
import com.lanterel.lend.ui.loan.presenter.SearchProductPresenter;
import com.lanterel.lend.ui.webview.activity.WebViewActivity;
import com.lanterel.lend.utils.ImageLoader;
import com.lanterel.lend.utils.SpUtils;
import com.lanterel.lend.utils.TrackUtils;
import com.lanterel.lend.utils.toast.ToastHelper;
import com.lanterel.lend.views.CircleImageView;
import com.lanterel.lend.views.WrapLinearLayoutContainerView;
import com.lanterel.lend.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered with ARouter under this path, so other screens can open it by path instead of by
 * class.
 */
@Route(path = "/loan/Search")
public class LoanSearchActivity extends BaseActivity<SearchProductPresenter> implements SearchContract.SearchResultView {
    @BindView(R.id.searchView)
    SearchView mSearchView;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.labelContainer)
    WrapLinearLayoutContainerView lcContainer;
    @BindView(R.id.historyLabelContainer)
    WrapLinearLayoutContainerView mHistoryTag;
    @BindView(R.id.textView_delete)
    TextView mTextViewDelete;
    private SearchView.SearchAutoComplete searchEditText;
    private SearchAdapter searchAdapter;
    /**
     * Working copy of the stored history string, reloaded from SpUtils on each result tap before
     * the new entry is merged in.
     */
    private String historyString;
    /**
     * This same list instance is handed to SearchAdapter in initRecyclerView, so showSearchResult
     * must refill it in place. Assigning a new list would leave the adapter showing the old one.
     */
    private List<SearchProductBean.SearchProduct> searchResults = new ArrayList<>();

    /**
     * Parallel lists filled by showHistoryLabels: index i of each belongs to the i-th stored entry
     * and equals the id given to that entry's label view.
     */
    private List<String> historyNames = new ArrayList<>();
    private List<String> historyProductIds = new ArrayList<>();
    private List<String> historyIcons = new ArrayList<>();

    @Override
    public void initView() {
        // Android 6.0及以上时，全屏布局并修改状态栏的字体颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        // Sets up the result list, its adapter and the search box; the later callbacks and
        // onResume use the objects created here.
        initSearchListeners();
        mPresenter.fetchHotSearch();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    /**
     * 搜索之后需进入对应的产品详情页
     */
    @Override
    public void showProductDetail(final ProductDetail productDetail) {

        // A null detail has nothing to open and only shows a toast.
        if (productDetail != null) {
            // Tracking happens before the branch, so products that only get the dialog are tracked
            // too.
            TrackUtils.trackProductClick(productDetail.productName, "搜索", productDetail.productUrl);
            // dateType "2" shows a notice dialog whose button does nothing beyond closing it, and
            // no page is opened. Any other value opens productUrl in WebViewActivity, with the
            // product name as title and needHeader set to "1".
            if (productDetail.dateType.equals("2")) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
                alertDialog.setTitle("提示");
                alertDialog.setMessage("明天0:00放款");
                alertDialog.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                alertDialog.create().show();
            }else {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", productDetail.productUrl);
                bundle.putString("title", productDetail.productName);
                bundle.putString("needHeader", "1");
                intent.putExtras(bundle);
                openActivity(intent);
            }
        } else {
            ToastHelper.showToast("此产品暂无详情");
        }
    }

    @Override
    public void showHotSearch(HotSearchProductBean productBean) {
        // A null or empty response leaves any labels already shown in place, since only
        // showHotLabels removes them.
        if (productBean != null && productBean.list != null && productBean.list.size() > 0) {
            showHotLabels(productBean.list);
        }
    }

    @Override
    public void showSearchResult(SearchProductBean productBean) {
        // A null or empty response still clears the list, so results from the previous query
        // disappear instead of lingering.
        if (productBean != null && productBean.searchBarList != null && productBean.searchBarList.size() > 0) {
            searchResults.clear();
            searchResults.addAll(productBean.searchBarList);
        } else {
            searchResults.clear();
        }
        searchAdapter.notifyDataSetChanged();
    }

    @Override
    public void attachPresenter() {
        mPresenter.attachView(this);
    }

    /**
     * 回显历史搜索产品
     */
    private void showHistoryLabels(String history) {
        // Stored history is "name,id,icon" entries joined by ";"; each entry needs all three parts
        // (an empty icon is kept) or productInfo[1] or [2] throws ArrayIndexOutOfBounds.
        String[] historyEntries = history.split(";");
        // Clearing first makes a repeated call replace the lists rather than append to them. The
        // label views are not removed here, which is why refreshHistory empties mHistoryTag before
        // calling this.
        if(historyNames != null){
            historyNames.clear();
        }
        if(historyProductIds != null){
            historyProductIds.clear();
        }
        if(historyIcons != null){
            historyIcons.clear();
        }
        // These lists hold the history only; the hot-label click handlers read their own
        // hotLabels, not these lists.
        for (int i = 0; i < historyEntries.length; i++) {
            String[] productInfo = historyEntries[i].split(",", -1);
            historyNames.add(productInfo[0]);
            historyProductIds.add(productInfo[1]);
            historyIcons.add(productInfo[2]);
        }
        if (historyNames != null && historyNames.size() != 0) {
            for (int i = 0; i < historyNames.size(); i++) {
                View labelView = LayoutInflater.from(this).inflate(R.layout.loan_search_hotlabel, null);
                // The id is the index into the history lists; the click handler reads the lists at
                // click time, so they must stay in step with the labels on screen.
                labelView.setId(i);
                TextView titleTextView = (TextView) labelView.findViewById(R.id.labelName);
                titleTextView.setText(historyNames.get(i));
                CircleImageView iconImageView = (CircleImageView) labelView.findViewById(R.id.lableIcon);
                ImageLoader.load(historyIcons.get(i), iconImageView,null);
                mHistoryTag.addView(labelView);
                labelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An entry with an empty name or id, such as ",,icon", only shows the
                        // toast.
                        if (historyNames != null && historyProductIds != null && !TextUtils.isEmpty(historyNames.get(v.getId())) && !TextUtils.isEmpty(historyProductIds.get(v.getId()))) {
                            mPresenter.fetchProductDetail(historyProductIds.get(v.getId()));
                        } else {
                            ToastHelper.showToast("此产品暂无详情");
                        }
                    }
                });
            }
        }
    }

    /**
     * 热门搜索产品
     */
    private void showHotLabels(final List<HotSearchProductBean.ListBean> hotLabels) {
        // Old labels are removed so that a second hot-search response replaces the row instead of
        // stacking duplicates.
        if (lcContainer.getChildCount() > 0) {
            lcContainer.removeAllViews();
        }
        if (hotLabels != null && hotLabels.size() != 0) {
            for (int i = 0; i < hotLabels.size(); i++) {
                View labelView = LayoutInflater.from(this).inflate(R.layout.loan_search_hotlabel, null);
                // The view id is the index into hotLabels, which the click handler uses to find the
                // product.
                labelView.setId(i);
                CircleImageView iconImageView = (CircleImageView) labelView.findViewById(R.id.lableIcon);
                ImageLoader.load(hotLabels.get(i).productImg, iconImageView,null);
                TextView titleTextView = (TextView) labelView.findViewById(R.id.labelName);

                titleTextView.setText(hotLabels.get(i).content);
                lcContainer.addView(labelView);
                labelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A hot label needs both a product id and display text before a detail
                        // request is made.
                        if (!TextUtils.isEmpty(hotLabels.get(v.getId()).productId) && !TextUtils.isEmpty(hotLabels.get(v.getId()).content)) {
                            mPresenter.fetchProductDetail(hotLabels.get(v.getId()).productId);
                        } else {
                            ToastHelper.showToast("此产品暂无详情");
                        }
                    }
                });
            }
        }
    }


    /**
     * 搜索结果回调
     */
    private void initSearchListeners() {
        lcContainer.setType(2);
        mHistoryTag.setType(2);
        // initRecyclerView must run first, because it creates searchAdapter, which the click
        // listener below is attached to.
        initRecyclerView();
        initSearchView();
        searchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (searchResults != null && searchResults.size() > 0) {
                    if (!TextUtils.isEmpty(searchResults.get(position).productId) && !TextUtils.isEmpty(searchResults.get(position).productName)) {
                        // 重复的不加入缓存，只保存最近的3个
                        historyString = SpUtils.getString("tag", "");
                        // Duplicate check looks for an entry that starts with the same name.
                        if (!TextUtils.isEmpty(historyString)) {
                            // The leading ";" lets the first entry match as well. For example,
                            // with history "Alpha,7,x;" and name "Alpha", ";Alpha,7,x;" contains
                            // ";Alpha,", so nothing is added and the old entry keeps its place.
                            if (!(";" + historyString).contains(";" + searchResults.get(position).productName + ",")) {
                                historyString = searchResults.get(position).productName + "," + searchResults.get(position).productId + "," + searchResults.get(position).productImg + ";" + historyString;
                            }

                        } else {
                            // The first entry keeps a trailing ";". split drops the empty string
                            // after it, so it still counts as one entry.
                            historyString = searchResults.get(position).productName + "," + searchResults.get(position).productId + "," + searchResults.get(position).productImg + ";";
                        }


                        // Only the three newest entries survive. For example, stored
                        // "A,1,a;B,2,b;C,3,c" plus a tap on D becomes "D,4,d;A,1,a;B,2,b;C,3,c".
                        // That splits into 4 parts, so "D,4,d;A,1,a;B,2,b" is saved.
                        if (historyString.split(";").length > 3) {
                            String[] entries = historyString.split(";");
                            SpUtils.putString("tag", entries[0] + ";" + entries[1] + ";" + entries[2]);
                        } else {
                            SpUtils.putString("tag", historyString);
                        }
                        // The history row on screen is not rebuilt here; the new entry shows up
                        // the next time refreshHistory runs, for example in onResume.
                        mPresenter.fetchProductDetail(searchResults.get(position).productId);
                    }
                }
            }
        });
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        searchAdapter = new SearchAdapter(R.layout.item_search_product, searchResults);
        mRecyclerView.setAdapter(searchAdapter);
    }

    private void initSearchView() {
        mSearchView.setIconifiedByDefault(false);
        // Reaches the SearchView's internal text field by the support library id to restyle it;
        // onResume later clears the query through this reference.
        searchEditText = (SearchView.SearchAutoComplete) mSearchView.findViewById(R.id.search_src_text);
        searchEditText.setTextColor(getResources().getColor(R.color.color_333333));
        searchEditText.setTextSize(12);

        mSearchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus on the query field finishes the whole screen.
                if (!hasFocus) {
                    finish();
                }
            }
        });

        // 设置搜索图标为灰色
        ImageView searchIcon = (ImageView) mSearchView.findViewById(R.id.search_mag_icon);
        // Both icons get fresh wrap-content params centred vertically, so they line up with the
        // restyled text field.
        LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        iconLp.gravity = Gravity.CENTER_VERTICAL;
        searchIcon.setLayoutParams(iconLp);
        searchIcon.setImageResource(R.drawable.loan_search_grey);

        ImageView closeIcon = (ImageView) mSearchView.findViewById(R.id.search_close_btn);
        LinearLayout.LayoutParams closeIconLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        closeIconLp.gravity = Gravity.CENTER_VERTICAL;
        closeIcon.setPadding(8, 0, 5, 0);
        closeIcon.setLayoutParams(closeIconLp);
        closeIcon.setImageResource(R.drawable.ic_delete);

        setQueryListener();
    }

    /**
     * Old history views are always removed first, because showHistoryLabels only adds. With no
     * stored history, the delete button and the history container are both hidden.
     */
    private void refreshHistory() {
        mHistoryTag.removeAllViews();
        String searchProducts = SpUtils.getString("tag", "");
        if (!TextUtils.isEmpty(searchProducts)) {
            mTextViewDelete.setVisibility(View.VISIBLE);
            mHistoryTag.setVisibility(View.VISIBLE);
            showHistoryLabels(searchProducts);
        } else {
            mTextViewDelete.setVisibility(View.GONE);
            mHistoryTag.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen, for example from the detail page, empties the query and
        // reloads history so an entry saved by a result tap appears.
        searchEditText.getText().clear();
        refreshHistory();
    }

    private void setQueryListener() {
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submission to SearchView's default handling; searching
                // already happens on text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every non-empty change sends a new search. Clearing the text only hides the
                // result list and leaves its contents in place.
                if (!TextUtils.isEmpty(newText)) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mPresenter.searchProducts(newText);
                } else {
                    mRecyclerView.setVisibility(View.GONE);
                }
                return false;
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.textView_cancel,R.id.textView_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.textView_cancel:
                // Cancel re-runs the search for the current query rather than leaving the screen;
                // only the back arrow finishes.
                if (!TextUtils.isEmpty(mSearchView.getQuery().toString()))  {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mPresenter.searchProducts(mSearchView.getQuery().toString());
                }else{
                    mRecyclerView.setVisibility(View.GONE);
                }
                break;
            case R.id.textView_delete:
                // Removing the "tag" key empties the history. refreshHistory then finds nothing
                // and hides the history row and the delete button.
                SpUtils.remove("tag");
                refreshHistory();
                break;
        }
    }
}
