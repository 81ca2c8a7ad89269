/*
 * Adapter for the bill list. It maps each stored BillBean onto a row layout, filling three text
 * views.
 */
package com.lanterel.lend.ui.basestation.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanterel.lend.R;
import com.lanterel.lend.ui.basestation.bean.BillBean;

import java.util.List;

/**
 * 账单列表: 每行消费缘由、金额、日期
 */
public class MonthBillAdapter extends BaseQuickAdapter<BillBean, BaseViewHolder> {

    public MonthBillAdapter(List<BillBean> data) {
        super(R.layout.item_month_bill, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BillBean item) {
        // Amount and date are shown exactly as stored strings, with no number or date formatting.
        helper.setText(R.id.tv_bill_des, item.getDes())
                .setText(R.id.tv_bill_amount, item.getAmount())
                .setText(R.id.tv_bill_date, item.getDate());
    }
}
