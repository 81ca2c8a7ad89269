// Stand-in for SmartRefreshLayout 1.x (obfuscated form): pull to refresh is the support library's
// SwipeRefreshLayout (its spinner and drag handling), the spinner showing the pull frames of a.a_2;
// load more starts when the content (the first child) is scrolled to its end and shows the footer
// below it: GjCustomFooter, or an api.d the layout file puts after the content.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.api.d;
import com.scwang.smartrefresh.layout.api.g;
import com.scwang.smartrefresh.layout.b.a_2;
import com.scwang.smartrefresh.layout.b.c;
import com.scwang.smartrefresh.layout.c.e;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.GjCustomFooter;

public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {
    private static final int DURATION = 300;

    // Null only while SwipeRefreshLayout's constructor adds its spinner view.
    private d footer;
    private ImageView spinner;
    private boolean footerReady;
    private View content;
    private c refreshListener;
    private a_2 loadListener;
    private RefreshState state = RefreshState.None;

    private final g kernel = new g() {
        @Override
        public void c(int color) {
            footer.getView().setBackgroundColor(color);
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = new GjCustomFooter(context);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (footer == null) {
            spinner = (ImageView) child;
            return;
        }
        if (child == footer.getView()) {
            return;
        }
        if (child instanceof d) {
            footer = (d) child;
            child.setVisibility(GONE);
        } else if (content == null) {
            content = child;
            content.setOnScrollChangeListener(new OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int x, int y, int oldX, int oldY) {
                    // can no longer scroll down but can scroll up: the end is reached
                    if (loadListener != null && state == RefreshState.None && !isRefreshing()
                            && com.scwang.smartrefresh.layout.c.d.b(v, null)) {
                        startLoadMore();
                    }
                }
            });
        }
    }

    @Override
    public void a(boolean enabled) {
        // disabling hides the spinner (SwipeRefreshLayout.reset) but leaves it refreshing
        setEnabled(enabled);
        if (!enabled) {
            setRefreshing(false);
        }
    }

    @Override
    public void a(c listener) {
        refreshListener = listener;
    }

    @Override
    public void a(a_2 listener) {
        loadListener = listener;
    }

    @Override
    public void l() {
        setRefreshing(false);
    }

    @Override
    public void m() {
        if (state != RefreshState.Loading) {
            return;
        }
        // The footer's returned stay time is ignored, and the footer hides after the 300 ms slide.
        // The library's finishLoadMore waits that long before hiding the footer.
        footer.a(this, true);
        setState(RefreshState.None);
        content.animate().translationY(0).setInterpolator(new e()).setDuration(DURATION)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if (state == RefreshState.None) {
                            footer.getView().setVisibility(GONE);
                        }
                    }
                });
    }

    // The refresh listener is told as soon as a pull is released far enough to refresh (by a drag
    // the layout handles, or one its content passes up by nested scrolling). SwipeRefreshLayout's
    // own listener would wait for the end of its spinner's view animation, which Robolectric never
    // reports.
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean wasRefreshing = isRefreshing();
        boolean handled = super.onTouchEvent(ev);
        refreshStarted(wasRefreshing);
        return handled;
    }

    @Override
    public void onStopNestedScroll(View target) {
        boolean wasRefreshing = isRefreshing();
        super.onStopNestedScroll(target);
        refreshStarted(wasRefreshing);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        showFrame();
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(target, dx, dy, consumed);
        showFrame();
    }

    private void refreshStarted(boolean wasRefreshing) {
        showFrame();
        if (!wasRefreshing && isRefreshing() && refreshListener != null) {
            refreshListener.a_(this);
        }
    }

    // The spinner (moved by the pull) shows a_2's frame for how far it is pulled against the
    // distance that starts a refresh, and the release frame while refreshing. A hidden spinner
    // (the list scrolled, not pulled) gets no frame: a_2 decodes one on every call.
    private void showFrame() {
        if (spinner.getVisibility() != VISIBLE) {
            return;
        }
        if (isRefreshing()) {
            spinner.setImageResource(com.scwang.smartrefresh.layout.a.a_2.a());
        } else {
            spinner.setImageBitmap(com.scwang.smartrefresh.layout.a.a_2.a(getContext(),
                    getProgressViewEndOffset(), spinner.getTop() - getProgressViewStartOffset()));
        }
    }

    private void startLoadMore() {
        View view = footer.getView();
        if (!footerReady) {
            footerReady = true;
            if (view.getParent() == null) {
                addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            view.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.UNSPECIFIED);
            footer.a(kernel, view.getMeasuredHeight(), 0);
        }
        int height = view.getMeasuredHeight();
        // Only PullToUpLoad and Loading reach the footer here. The library also passes
        // ReleaseToLoad and LoadReleased before Loading.
        setState(RefreshState.PullToUpLoad);
        // Translate: the content moves up by the footer's height, the footer shows below it
        content.animate().translationY(-height).setInterpolator(new e()).setDuration(DURATION);
        view.setVisibility(VISIBLE);
        footer.a(this, height, 0);
        setState(RefreshState.Loading);
        loadListener.a(this);
    }

    private void setState(RefreshState newState) {
        RefreshState oldState = state;
        state = newState;
        footer.a(this, oldState, newState);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View view = footer.getView();
        if (view.getParent() == this) {
            measureChild(view, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View view = footer.getView();
        if (view.getParent() == this) {
            int bottomEdge = getMeasuredHeight() - getPaddingBottom();
            view.layout(getPaddingLeft(), bottomEdge - view.getMeasuredHeight(),
                    getMeasuredWidth() - getPaddingRight(), bottomEdge);
        }
    }
}
