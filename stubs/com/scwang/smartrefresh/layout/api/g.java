// Stand-in for SmartRefreshLayout 1.x (obfuscated form): the kernel a footer gets from the layout.
package com.scwang.smartrefresh.layout.api;

public interface g {

    /** Paints the footer's area with the given colour. */
    void c(int color);
}
