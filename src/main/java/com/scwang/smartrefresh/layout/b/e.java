/*
 * Callback that receives the refresh layout with its previous and new RefreshState on a
 * transition.
 */
package com.scwang.smartrefresh.layout.b;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface e {
    void a(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);
}
