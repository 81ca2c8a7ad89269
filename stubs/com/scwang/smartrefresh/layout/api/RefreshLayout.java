// Stand-in for SmartRefreshLayout 1.x (obfuscated form): the refresh layout as its listeners see it.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.b.a_2;
import com.scwang.smartrefresh.layout.b.c;

public interface RefreshLayout {

    /** Enables or disables pull to refresh; disabling also ends a running refresh. */
    void a(boolean enabled);

    /** Sets the listener called when a refresh starts. */
    void a(c listener);

    /** Sets the listener called when the content reaches its end; load more is on once one is set. */
    void a(a_2 listener);

    /** Ends the refresh. */
    void l();

    /** Ends the load more and hides the footer. */
    void m();
}
