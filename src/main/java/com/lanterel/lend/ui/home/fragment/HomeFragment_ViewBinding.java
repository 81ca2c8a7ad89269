/*
 * Connects HomeFragment's annotated fields and click handler to views in the inflated layout. The
 * constructor looks up three required views by id, each cast to its field's type, and gives the
 * refresh button a debounced listener that forwards to onViewClicked. unbind reverses all of this
 * and can succeed only once per binding.
 */
package com.lanterel.lend.ui.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.lanterel.lend.R;
import com.lanterel.lend.widget.RecyclerView;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  private View refreshView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.mHomeRv = Utils.findRequiredViewAsType(source, R.id.home_rv, "field 'mHomeRv'", RecyclerView.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mRefresh'", SmartRefreshLayout.class);
    target.mLlNoWifi = Utils.findRequiredViewAsType(source, R.id.ll_no_wifi, "field 'mLlNoWifi'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_refresh, "method 'onViewClicked'");
    // Kept so that unbind can remove the listener later.
    refreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // The first unbind sets target to null below, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHomeRv = null;
    target.mRefresh = null;
    target.mLlNoWifi = null;

    refreshView.setOnClickListener(null);
    refreshView = null;
  }
}
