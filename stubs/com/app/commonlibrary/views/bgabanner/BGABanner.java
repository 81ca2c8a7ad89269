// Stand-in for BGABanner (bga-banner, as the copy in com.app.commonlibrary with its obfuscated
// c()/d()): a ViewPager of one ImageView per model, each filled by the Adapter; while auto play is
// on it turns to the next page every few seconds, back to the first after the last; a tap on a page
// goes to the Delegate with that page's model and position.
package com.app.commonlibrary.views.bgabanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class BGABanner extends RelativeLayout {

    private static final long INTERVAL = 3000;

    public interface Adapter<V extends View, M> {
        void fillBannerItem(BGABanner banner, V itemView, M model, int position);
    }

    public interface Delegate<V extends View, M> {
        void onBannerItemClick(BGABanner banner, V itemView, M model, int position);
    }

    private final ViewPager pager;
    private Adapter adapter;
    private Delegate delegate;
    private List<?> models = new ArrayList<>();
    private boolean autoPlayAble = true;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            pager.setCurrentItem((pager.getCurrentItem() + 1) % models.size());
            postDelayed(this, INTERVAL);
        }
    };

    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void setAutoPlayAble(boolean autoPlayAble) {
        this.autoPlayAble = autoPlayAble;
        if (!autoPlayAble) {
            d();
        }
    }

    /**
     * One page per model, from the first page; tips (a caption per page) are not shown here, the
     * callers pass none. Auto play starts over when it is on.
     */
    public void setData(List<?> models, List<String> tips) {
        this.models = models != null ? models : new ArrayList<>();
        pager.setAdapter(new Pages());
        c();
    }

    /** Starts (or restarts) auto play, when it is on and there is more than one page. */
    public void c() {
        removeCallbacks(turn);
        if (autoPlayAble && models.size() > 1) {
            postDelayed(turn, INTERVAL);
        }
    }

    /** Stops auto play. */
    public void d() {
        removeCallbacks(turn);
    }

    @Override
    protected void onDetachedFromWindow() {
        d();
        super.onDetachedFromWindow();
    }

    private class Pages extends PagerAdapter {
        @Override
        public int getCount() {
            return models.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, final int position) {
            final ImageView page = new ImageView(getContext());
            page.setScaleType(ImageView.ScaleType.CENTER_CROP);
            final Object model = models.get(position);
            if (adapter != null) {
                adapter.fillBannerItem(BGABanner.this, page, model, position);
            }
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (delegate != null) {
                        delegate.onBannerItemClick(BGABanner.this, page, model, position);
                    }
                }
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
