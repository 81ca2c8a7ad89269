package com.lanterel.lend.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * A TextView whose left compound drawable and text are centred together as one block. The text
 * is laid out from the left, and onDraw shifts drawable and text by half the free width.
 */
public class DrawableCenterTextView extends AppCompatTextView {

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float bodyWidth = getPaint().measureText(getText().toString());
        Drawable drawableLeft = getCompoundDrawables()[0];
        if (drawableLeft != null) {
            // Only the left drawable counts; the block is the drawable, its padding and the text.
            bodyWidth += drawableLeft.getBounds().width() + getCompoundDrawablePadding();
        }
        // Example: 300 px of room, 100 px of text and a 24 px icon with 8 px padding make a 132 px
        // block, shifted right by 84 px.
        canvas.save();
        // No shift when the block is wider than the room, so its start stays visible.
        canvas.translate(Math.max(0, (getWidth() - getPaddingLeft() - getPaddingRight() - bodyWidth) / 2), 0);
        super.onDraw(canvas);
        canvas.restore();
    }
}
