package com.lanterel.lend.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * The "get code" text: startCountDown shows the seconds left and ignores taps until they run out,
 * then the original text comes back and it can be tapped again.
 */
public class CountDownTextView extends AppCompatTextView {

    private static final int SECONDS = 60;

    private CharSequence normalText;
    private int secondsLeft;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (secondsLeft > 0) {
                setText(secondsLeft + "s后重新获取");
                secondsLeft--;
                postDelayed(this, 1000);
            } else {
                setText(normalText);
                setEnabled(true);
            }
        }
    };

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startCountDown() {
        // Only an enabled view still shows its own text. A restart mid-count must not save the
        // countdown text as the text to restore.
        if (isEnabled()) {
            normalText = getText();
        }
        // Drops any running chain, so two ticks never run at once.
        removeCallbacks(tick);
        setEnabled(false);
        secondsLeft = SECONDS;
        // Shows 60 at once, then 59 down to 1 a second apart, and the original text after 60
        // seconds.
        tick.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
