package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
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
    protected g c;
    protected boolean d = false;
    protected TextView a;
    protected ImageView b;
    private AnimationDrawable e;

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
        // Any exception here is swallowed. The view is then left partly built and e may stay null.
        try {
            this.setOrientation(0);  //水平布局
            this.setGravity(17);     //相对居中
            final b densityUtil = new b();
            this.setMinimumHeight(densityUtil.c(50.0F));   //初始高度
            final LayoutParams layoutParams1 = new LayoutParams(densityUtil.c(18.0F), densityUtil.c(18.0F)); //图标参数
            this.b = new ImageView(context);
            this.addView(this.b, layoutParams1);
            this.b.setImageResource(R.drawable.smart_footer_anim);  //设置ImageView图片
            // The cast requires smart_footer_anim to be an AnimationDrawable. Otherwise the catch
            // below ends setup early.
            this.e = (AnimationDrawable) this.b.getDrawable();
            this.b.setVisibility(View.VISIBLE);
            this.e.start();
            this.a = new TextView(context);
            this.a.setId(android.R.id.widget_frame);
            a.setTextColor(-5066062);
            a.setTextSize(12f);  //设置文字字体大小
            a.setText("加载中…");
            // -2 is WRAP_CONTENT for both width and height.
            final LayoutParams layoutParams2 = new LayoutParams(-2, -2);  //文字参数
            layoutParams2.leftMargin = densityUtil.c(4.5f);  //文字距离左边的距离
            this.addView(this.a, layoutParams2);
        } catch (Exception ex) {}
    }

    //结束时停止动画并隐藏图标
    @Override
    public int a(RefreshLayout layout, boolean success) {
        // All icon handling in this class is skipped while d is true.
        if (!this.d) {
            if (this.e != null) {
                this.e.stop();
            } else {
                // Without an AnimationDrawable, the icon's rotation is reset to 0 over 300 ms
                // instead.
                b.animate().rotation(0.0F).setDuration(300L);
            }
            b.setVisibility(View.GONE);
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
        if (!this.d) {
            b.setVisibility(View.VISIBLE);
            if (this.e != null) {
                e.start();
            }
        }
    }

    //刷新状态的改变
    @Override
    public void a(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
        if (!this.d) {
            // None has no break, so it falls through to PullToUpLoad and also restarts the
            // animation. Other states change nothing.
            switch (newState) {
                case None:
                    b.clearAnimation();
                    b.setVisibility(View.VISIBLE);
                case PullToUpLoad:
                    e.start();
            }
        }
    }

    @Override
    public void a(g kernel, int height, int extendHeight) {
        // Keeps the kernel in c and passes it the same #f5f5f5 that setPrimaryColors uses.
        this.c = kernel;
        this.c.c(Color.parseColor("#f5f5f5"));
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
        // The colors argument is ignored; the background is always #f5f5f5.
        this.setBackgroundColor(Color.parseColor("#f5f5f5"));
    }
}
