package com.lanterel.lend.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 项目里布局和绑定所用的 RecyclerView (support 库的 RecyclerView)
 */
public class RecyclerView extends android.support.v7.widget.RecyclerView {

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
