// Stand-in for SmartRefreshLayout 1.x (obfuscated form): load-more listener.
package com.scwang.smartrefresh.layout.b;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface a_2 {
    void a(RefreshLayout refreshLayout);
}
