// Stand-in for SmartRefreshLayout 1.x (obfuscated form): refresh listener.
package com.scwang.smartrefresh.layout.b;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface c {
    void a_(RefreshLayout refreshLayout);
}
