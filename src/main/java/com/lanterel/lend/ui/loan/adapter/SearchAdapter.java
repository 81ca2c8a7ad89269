/*
 * Shows search results as a BaseQuickAdapter list, writing each SearchProduct's name into the
 * row's text view.
 */
package com.lanterel.lend.ui.loan.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanterel.lend.R;
import com.lanterel.lend.ui.loan.bean.SearchProductBean;

import java.util.List;

public class SearchAdapter extends BaseQuickAdapter {
    public SearchAdapter(@LayoutRes int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    protected void bindProduct(BaseViewHolder holder, SearchProductBean.SearchProduct data) {
        // An empty name clears the recycled view's previous text.
        if (!TextUtils.isEmpty(data.productName)) {
            holder.setText(R.id.tv_identity, data.productName);
        } else {
            holder.setText(R.id.tv_identity, "");
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, Object data) {
        // The raw list is cast per item, so it must hold only SearchProduct objects or binding
        // throws ClassCastException.
        bindProduct(helper, (SearchProductBean.SearchProduct) data);
    }
}
