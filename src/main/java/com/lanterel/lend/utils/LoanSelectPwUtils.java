/*
 * A full-screen, focusable popup holding a vertical label list and a view meant to dim the area
 * below it. The caller fills it with setLabels, then uses getAdapter and getDismissView to attach
 * its own handling. getAdapter returns null until setLabels has run, and each later setLabels
 * builds a new adapter, so handlers set on the previous one no longer apply.
 */
package com.lanterel.lend.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.lanterel.lend.R;
import com.lanterel.lend.ui.loan.adapter.PopProductListAdapter;
import com.lanterel.lend.ui.loan.bean.PopLabelBean;

import java.util.List;

/**
 * 贷款大全的筛选弹窗: 标签列表 (PopProductListAdapter) 和下方的半透明遮罩 (getDismissView)，
 * 铺满筛选栏以下的区域。点中标签和点遮罩时做什么由调用方设置
 */
public class LoanSelectPwUtils extends PopupWindow {
    private final RecyclerView labelList;
    private final View dismissView;
    private PopProductListAdapter adapter;

    public LoanSelectPwUtils(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.pop_loan_select, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        labelList = (RecyclerView) getContentView().findViewById(R.id.rv_pop_label);
        labelList.setLayoutManager(new LinearLayoutManager(context));
        dismissView = getContentView().findViewById(R.id.view_dismiss);
        // A transparent background drawable together with outside touch lets a tap outside the
        // content close the popup.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
    }

    /**
     * 换成这一组标签，列表用新的 adapter 重新显示
     */
    public void setLabels(List<PopLabelBean.ProductTagBean> labels) {
        // The label count goes to the adapter as its third argument, taken from the same list.
        adapter = new PopProductListAdapter(R.layout.item_pop_label, labels, labels.size());
        labelList.setAdapter(adapter);
    }

    /**
     * 最近一次 setLabels 建的 adapter
     */
    public PopProductListAdapter getAdapter() {
        return adapter;
    }

    public View getDismissView() {
        return dismissView;
    }
}
