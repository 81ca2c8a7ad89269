/*
 * Lays out its visible children left to right with a fixed gap, and starts a new line only when
 * type is 2 and a child would pass the right edge. onMeasure and onLayout share place: in the
 * first pass it measures the children, and in the second it positions them using those
 * measurements. It returns the total height of the lines.
 */
package com.lanterel.lend.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.lanterel.lend.utils.DisplayUtils;

/**
 * 标签容器: 子 view 从左到右排，间隔 SPACING dp。type 为 2 时一行放不下就换到下一行，
 * 其他 type 只排一行，放不下的部分被截掉
 */
public class WrapLinearLayoutContainerView extends LinearLayout {
    private static final float SPACING = 8f;
    private int type;

    public WrapLinearLayoutContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setType(int type) {
        this.type = type;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An unspecified width gives an almost unlimited line, so nothing wraps; otherwise the
        // line is the offered width less the horizontal padding.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? (1 << 30) - 1 : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int height = place(maxWidth, false);
        // Width takes what the parent offers, while height is the lines' height plus vertical
        // padding, limited by the parent's spec.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the final width, which can differ from the measured one, so line breaks are
        // recomputed; children keep the sizes measured in onMeasure.
        place(r - l - getPaddingLeft() - getPaddingRight(), true);
    }

    /**
     * Measures (layout false) or lays out the children in lines; returns the height they take.
     */
    private int place(int maxWidth, boolean layout) {
        int spacing = DisplayUtils.dp2px(getContext(), SPACING);
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (!layout) {
                // Each child may be at most a full line wide, and its height is left free.
                child.measure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // x > 0 keeps the first child on a line there even when it is too wide. With maxWidth
            // 300 and spacing 16, children 120 and 150 share a line (x ends at 302), and a third
            // child of 50 wraps because 302 + 50 > 300.
            if (type == 2 && x > 0 && x + w > maxWidth) {
                x = 0;
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            if (layout) {
                child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + h);
            }
            // x carries a trailing gap after each child, so the wrap test above already allows for
            // the space before the next one.
            x += w + spacing;
            lineHeight = Math.max(lineHeight, h);
        }
        // The top of the last line plus its tallest child; with no visible children this is 0.
        return y + lineHeight;
    }
}
