/*
 * Binds UserCenterFragment's four view fields and its refresh click handler to views found in the
 * inflated layout, and undoes all of it in unbind. Each lookup is required, so a missing id fails
 * at bind time with the quoted field or method name in the message.
 */
package com.lanterel.lend.ui.usercenter.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanterel.lend.R;

public class UserCenterFragment_ViewBinding implements Unbinder {
  private UserCenterFragment target;

  /**
   * Kept so unbind can detach the click listener set here.
   */
  private View refreshView;

  @UiThread
  public UserCenterFragment_ViewBinding(final UserCenterFragment target, View source) {
    this.target = target;

    View view;
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'mProgressBar'", ProgressBar.class);
    target.mToolbar = Utils.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.webRootView = Utils.findRequiredViewAsType(source, R.id.web_root_view, "field 'webRootView'", RelativeLayout.class);
    target.mLlNoWifi = Utils.findRequiredViewAsType(source, R.id.ll_no_wifi, "field 'mLlNoWifi'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_refresh, "method 'onViewClicked'");
    refreshView = view;
    // The debouncing listener ignores further taps until a reset posted after the first click has
    // run, then forwards the click to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserCenterFragment target = this.target;
    // A second unbind call throws, since the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.mToolbar = null;
    target.webRootView = null;
    target.mLlNoWifi = null;

    // Detaching the listener stops the refresh view from holding a reference back to the fragment.
    refreshView.setOnClickListener(null);
    refreshView = null;
  }
}
