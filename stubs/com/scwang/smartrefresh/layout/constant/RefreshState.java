// Stand-in for SmartRefreshLayout 1.x: the load-more states this layout passes to its footer.
package com.scwang.smartrefresh.layout.constant;

/**
 * The library's enum has more states, such as Refreshing and ReleaseToLoad.
 */
public enum RefreshState {
    None, PullToUpLoad, Loading
}
