/*
 * Binds product-tag labels into a BaseQuickAdapter list, colouring the label equal to
 * selectedLabel gold and every other label dark. After a row is drawn, a one-shot pre-draw
 * listener records the row's measured height and starts one full refresh. preDrawCount makes sure
 * that only the first such listener refreshes, so the rebinds it causes do not loop.
 */
package com.lanterel.lend.ui.loan.adapter;

import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanterel.lend.R;
import com.lanterel.lend.ui.loan.bean.PopLabelBean;

import java.util.List;

public class PopProductListAdapter extends BaseQuickAdapter {
    private int itemHeight;
    private String selectedLabel;
    private int labelCount;
    /**
     * Counts refreshes started from onPreDraw; only a call made while it is still 0 refreshes.
     */
    private int preDrawCount;

    public PopProductListAdapter(@LayoutRes int layoutResId, @Nullable List<PopLabelBean.ProductTagBean> data, int labelCount) {
        super(layoutResId, data);
        this.labelCount = labelCount;
        this.preDrawCount=0;
    }

    /**
     * A null or empty name becomes empty text so a recycled row loses its old label; an empty
     * selectedLabel highlights nothing.
     */
    protected void bindLabel(final BaseViewHolder holder, PopLabelBean.ProductTagBean data) {
        if (!TextUtils.isEmpty(data.labelName)) {
            holder.setText(R.id.tv_identity, data.labelName);
        } else {
            holder.setText(R.id.tv_identity, "");
        }
        ((TextView) holder.getView(R.id.tv_identity)).setTextColor(Color.parseColor(
                !TextUtils.isEmpty(this.selectedLabel) && TextUtils.equals(selectedLabel, data.labelName) ? "#E0B880" : "#323232"));
        // A pre-draw listener is added on every bind and removes itself on its first call.
        // itemHeight ends up holding the height of whichever item was drawn last.
        holder.itemView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                holder.itemView.getViewTreeObserver().removeOnPreDrawListener(this);
                PopProductListAdapter.this.itemHeight = holder.itemView.getMeasuredHeight();
                // Refresh once after the first measurement
                if(preDrawCount==0){
                    preDrawCount++;
                    // The refresh rebinds every row and adds new listeners, but since preDrawCount
                    // is now 1 those listeners only update itemHeight.
                    PopProductListAdapter.this.notifyDataSetChanged();
                }
                return true;
            }
        });
    }

    /**
     * This only stores the value, and rows recolour on their next bind, so the caller refreshes
     * the adapter for the change to show.
     */
    public void setSelectedLabel(String selectedLabel) {
        this.selectedLabel = selectedLabel;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object data) {
        // The cast requires the data list to hold only ProductTagBean items.
        bindLabel(helper, (PopLabelBean.ProductTagBean) data);
    }
}
