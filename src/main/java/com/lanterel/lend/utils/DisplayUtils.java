package com.lanterel.lend.utils;

import android.content.Context;

public class DisplayUtils {
    /**
     * Clicks closer together than this many milliseconds count as one.
     */
    private static final long FAST_CLICK_INTERVAL = 1000;
    private static long lastClickTime;

    /**
     * dp转px, rounded to the nearest pixel.
     */
    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds the result. For example, 3dp at density 1.5 is 4.5,
        // plus 0.5 gives 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * True when the previous click was less than a second ago; only clicks that return false
     * restart the interval.
     */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < FAST_CLICK_INTERVAL) {
            return true;
        }
        // lastClickTime is static, so all callers share one interval.
        lastClickTime = now;
        return false;
    }
}
