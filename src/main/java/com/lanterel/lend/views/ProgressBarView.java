package com.lanterel.lend.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lanterel.lend.R;

/**
 * A thin horizontal bar filled to the given percentage (the share of a product already taken).
 */
public class ProgressBarView extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int progress;

    public ProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(getResources().getColor(R.color.color_F3EDE4));
        fillPaint.setColor(getResources().getColor(R.color.color_E0B880));
    }

    /**
     * Percent from 0 to 100; values outside are held to the ends.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        // The track is drawn first, then the fill over it, using the same radius so both ends are
        // round.
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        // The fill width scales with the percentage. For example, 40 on a 200 px bar gives 80 px.
        rect.right = getWidth() * progress / 100f;
        canvas.drawRoundRect(rect, radius, radius, fillPaint);
    }
}
