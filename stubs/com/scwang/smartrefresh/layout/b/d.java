// Stand-in for SmartRefreshLayout 1.x (obfuscated form): refresh and load-more listener in one.
package com.scwang.smartrefresh.layout.b;

public interface d extends c, a_2 {
}
