/*
 * Load-more footer laid out as a horizontal row: an animated icon followed by a fixed loading
 * text. The constructors build the row. The refresh layout then calls the footer methods, which
 * start the icon animation on pull or reset and stop and hide the icon on finish. While
 * loadMoreFinished is true, every icon update is skipped. The kernel handed to a(g, int, int) is
 * stored and given a fixed background colour.
 */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.api.d;
import com.scwang.smartrefresh.layout.api.g;
import com.scwang.smartrefresh.layout.util.b;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class GjCustomFooter extends LinearLayout implements d
{
    /**
     * Set only in a(g, int, int), so it is null until the layout calls that method.
     */
    protected g kernel;
    protected boolean loadMoreFinished = false;
    protected TextView titleText;
    protected ImageView iconView;
    /**
     * Stays null if construction failed before the cast, or if the drawable was not an
     * AnimationDrawable.
     */
    private AnimationDrawable iconAnimation;

    public GjCustomFooter(Context context) {
        super(context);
        a(context);
    }

    public GjCustomFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        a(context);
    }

    public GjCustomFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        a(context);
    }

    @Override
    public boolean a() {
        return false;
    }

    private void a(Context context) {
        // Any exception here is swallowed. The view is then left partly built and iconAnimation may
        // stay null.
        try {
            this.setOrientation(HORIZONTAL);  //水平布局
            this.setGravity(Gravity.CENTER);     //相对居中
            final b densityUtil = new b();
            this.setMinimumHeight(densityUtil.c(50.0F));   //初始高度
            final LayoutParams iconParams = new LayoutParams(densityUtil.c(18.0F), densityUtil.c(18.0F)); //图标参数
            this.iconView = new ImageView(context);
            this.addView(this.iconView, iconParams);
            this.iconView.setImageResource(R.drawable.smart_footer_anim);  //设置ImageView图片
            // The cast requires smart_footer_anim to be an AnimationDrawable. If it is not, the
            // ClassCastException is caught below, and the title text is never added.
            this.iconAnimation = (AnimationDrawable) this.iconView.getDrawable();
            this.iconView.setVisibility(View.VISIBLE);
            this.iconAnimation.start();
            this.titleText = new TextView(context);
            this.titleText.setId(android.R.id.widget_frame);
            titleText.setTextColor(-5066062);
            titleText.setTextSize(12f);  //设置文字字体大小
            titleText.setText("加载中…");
            final LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);  //文字参数
            textParams.leftMargin = densityUtil.c(4.5f);  //文字距离左边的距离
            this.addView(this.titleText, textParams);
        } catch (Exception ex) {}
    }

    //结束时停止动画并隐藏图标
    @Override
    public int a(RefreshLayout layout, boolean success) {
        // All icon handling in this class is skipped while loadMoreFinished is true.
        if (!this.loadMoreFinished) {
            if (this.iconAnimation != null) {
                this.iconAnimation.stop();
            } else {
                // Without an animation, the icon is instead rotated back to 0 degrees over 300 ms
                // before being hidden.
                iconView.animate().rotation(0.0F).setDuration(300L);
            }
            iconView.setVisibility(View.GONE);
        }
        return 0;
    }

    @Override
    public void a(float percent, int offset, int offsetMax) {
    }

    @Override
    public void a(float percent, int offset, int height, int extendHeight) {
    }

    //开始上拉加载动画、不加载状态图标设置可见
    @Override
    public void a(RefreshLayout layout, int height, int extendHeight) {
        // Shows the icon again after a finish hid it, and restarts the frames.
        if (!this.loadMoreFinished) {
            iconView.setVisibility(View.VISIBLE);
            if (this.iconAnimation != null) {
                iconAnimation.start();
            }
        }
    }

    //刷新状态的改变
    @Override
    public void a(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
        if (!this.loadMoreFinished) {
            switch (newState) {
                case None:
                    // There is no break, so None falls through to PullToUpLoad. Reset thus clears
                    // animations, shows the icon and starts the frames. Other states change
                    // nothing.
                    iconView.clearAnimation();
                    iconView.setVisibility(View.VISIBLE);
                case PullToUpLoad:
                    iconAnimation.start();
            }
        }
    }

    @Override
    public void a(g kernel, int height, int extendHeight) {
        // Keeps the kernel in this.kernel and passes it the same #f5f5f5 that setPrimaryColors uses.
        this.kernel = kernel;
        this.kernel.c(Color.parseColor("#f5f5f5"));
    }

    @Override
    public void b(float percent, int offset, int height, int extendHeight) {
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    @NonNull
    public View getView() {
        return this;
    }

    //设置背景色
    @Override
    public void setPrimaryColors(int... colors) {
        // Ignores the colours passed in and always applies the same fixed grey as a(g, int, int).
        this.setBackgroundColor(Color.parseColor("#f5f5f5"));
    }
}
