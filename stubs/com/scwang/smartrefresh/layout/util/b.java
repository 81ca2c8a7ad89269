// Stand-in for SmartRefreshLayout 1.x (obfuscated form): density util.
package com.scwang.smartrefresh.layout.util;

import android.content.res.Resources;

public class b {
    private final float density = Resources.getSystem().getDisplayMetrics().density;

    /** dp to px, rounded. */
    public int c(float dp) {
        return (int) (dp * density + 0.5f);
    }
}
