package com.lanterel.lend.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewSwitcher;

/**
 * A ViewSwitcher that turns to its next view by itself every few seconds while it is attached,
 * going round a list of items; a Binder fills each view with its item just before it shows.
 */
public class TipsAutoViewSwitcher extends ViewSwitcher {

    private static final long INTERVAL = 3000;

    public interface Binder {
        void bind(View view, int index);
    }

    private Binder binder;
    private int count;
    private int index;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // Wraps after the last item: with 3 items the order is 0, 1, 2, 0. next is only posted
            // when count is above 1, so the modulo never divides by zero.
            index = (index + 1) % count;
            // The hidden view is filled before it is brought in, so it never shows the previous
            // content.
            binder.bind(getNextView(), index);
            showNext();
            postDelayed(this, INTERVAL);
        }
    };

    public TipsAutoViewSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows item 0 at once, then the following ones in turn, starting over after the last.
     * A single item stays put.
     */
    public void start(int count, Binder binder) {
        // Stops the previous rotation, so a second start does not run two chains.
        removeCallbacks(next);
        this.count = count;
        this.binder = binder;
        index = 0;
        if (count == 0) {
            return;
        }
        binder.bind(getCurrentView(), 0);
        if (count > 1) {
            postDelayed(next, INTERVAL);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(next);
        // After reattaching, the rotation resumes from the current index one full interval later.
        if (count > 1) {
            postDelayed(next, INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
