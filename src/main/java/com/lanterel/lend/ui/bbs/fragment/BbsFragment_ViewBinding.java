/*
 * ButterKnife binding for BbsFragment. The constructor looks up the progress bar and web root
 * views in the given view and assigns them to the fragment's fields. unbind nulls those fields and
 * can run only once.
 */
package com.lanterel.lend.ui.bbs.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanterel.lend.R;

public class BbsFragment_ViewBinding implements Unbinder {
  private BbsFragment target;

  @UiThread
  public BbsFragment_ViewBinding(BbsFragment target, View source) {
    this.target = target;

    // Throws if the view is missing or has a different type, so the layout must contain both ids.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'mProgressBar'", ProgressBar.class);
    target.webRootView = Utils.findRequiredViewAsType(source, R.id.web_root_view, "field 'webRootView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BbsFragment target = this.target;
    // A second unbind fails because the target was already cleared below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.webRootView = null;
  }
}
