package com.lanterel.lend.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The support RecyclerView with an empty view: while the adapter has no items the empty view is
 * shown in place of the list, and the list comes back as soon as items arrive.
 */
public class RecyclerView extends android.support.v7.widget.RecyclerView {

    private View emptyView;

    /**
     * Moves and range changes keep the item count, so only these three callbacks can change
     * emptiness.
     */
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter old = getAdapter();
        if (old != null) {
            // The old adapter is unhooked so it no longer drives the empty view.
            old.unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        updateEmptyView();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyView();
    }

    private void updateEmptyView() {
        if (emptyView == null) {
            return;
        }
        // A missing adapter counts as empty.
        boolean empty = getAdapter() == null || getAdapter().getItemCount() == 0;
        emptyView.setVisibility(empty ? VISIBLE : GONE);
        // Once an empty view is set, exactly one of it and the list is visible.
        setVisibility(empty ? GONE : VISIBLE);
    }
}
