// Stand-in for SmartRefreshLayout 1.x (obfuscated form): the header type (RefreshHeader); the
// pull-down spinner here is the support library's SwipeRefreshLayout, so no header is driven.
package com.scwang.smartrefresh.layout.api;

public interface e {
}
