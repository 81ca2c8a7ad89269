// Stand-in for SmartRefreshLayout 1.x (obfuscated form): the footer (RefreshFooter) the layout drives.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.b.e;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public interface d extends e {

    /** Whether the footer follows horizontal drags. */
    boolean a();

    /** Load more ended; returns how long (ms) the footer wants to stay shown. */
    int a(RefreshLayout layout, boolean success);

    /** Horizontal drag progress. */
    void a(float percent, int offset, int offsetMax);

    /** Pulling-up progress. */
    void a(float percent, int offset, int height, int extendHeight);

    /** Load more started. */
    void a(RefreshLayout layout, int height, int extendHeight);

    /** Footer added to the layout, with the kernel it may ask things of. */
    void a(g kernel, int height, int extendHeight);

    /** Release progress after pulling up. */
    void b(float percent, int offset, int height, int extendHeight);

    SpinnerStyle getSpinnerStyle();

    View getView();

    void setPrimaryColors(int... colors);
}
