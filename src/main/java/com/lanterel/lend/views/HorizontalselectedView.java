/*
 * Draws a row of strings centered on the selected one, which is drawn larger and in a different
 * color. setData and the left and right moves all go through select, which ignores an index
 * outside the data, then redraws and notifies the listener. onDraw places each value according to
 * its distance from the selection.
 */
package com.lanterel.lend.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.lanterel.lend.R;
import com.lanterel.lend.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向一排的值，选中的居中放大显示。setAnLeftOffset / setAnRightOffset 把选中项左移 / 右移一位，
 * 到头时不动；每次选中项改变(包括 setData 选中第一个)都通过 OnChangeListener 报出新值
 */
public class HorizontalselectedView extends View {

    public interface OnChangeListener {
        void onValueChanged(String value);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starts empty so select and onDraw work before setData; setData keeps the caller's list
     * itself, so later changes to it appear on the next draw.
     */
    private List<String> data = new ArrayList<>();
    private int selected;
    private OnChangeListener listener;

    public HorizontalselectedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnChangeListener(OnChangeListener listener) {
        this.listener = listener;
    }

    public void setData(List<String> data) {
        this.data = data;
        // Set the listener first to have the first value reported; an empty list leaves selected
        // unchanged and reports nothing.
        select(0);
    }

    public void setAnLeftOffset() {
        select(selected - 1);
    }

    public void setAnRightOffset() {
        select(selected + 1);
    }

    private void select(int index) {
        if (index < 0 || index >= data.size()) {
            return;
        }
        selected = index;
        invalidate();
        if (listener != null) {
            listener.onValueChanged(data.get(index));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 相邻两个值相隔控件宽度的五分之一
        float step = getWidth() / 5f;
        for (int i = 0; i < data.size(); i++) {
            boolean current = i == selected;
            paint.setTextSize(DisplayUtils.dp2px(getContext(), current ? 22 : 15));
            paint.setColor(ContextCompat.getColor(getContext(), current ? R.color.color_E0B880 : R.color.color_9B9B9B));
            // Centers the text vertically: ascent is negative, so subtracting the mean of ascent
            // and descent puts the glyphs' middle on the view's midline.
            float y = getHeight() / 2f - (paint.ascent() + paint.descent()) / 2;
            // Values sit one step apart around the middle; with width 500 and selected 2, value 0
            // is drawn at x 50 and value 3 at x 350.
            canvas.drawText(data.get(i), getWidth() / 2f + (i - selected) * step, y, paint);
        }
    }
}
