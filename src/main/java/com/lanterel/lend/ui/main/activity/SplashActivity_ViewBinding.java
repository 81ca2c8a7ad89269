/*
 * ButterKnife binding for SplashActivity. It looks up the splash root layout and the animation
 * image and assigns them to the activity's fields. unbind nulls both fields and can run only once.
 */
package com.lanterel.lend.ui.main.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanterel.lend.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    // Defaults the lookup root to the window's decor view, so the activity's content view must
    // already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    // Both lookups throw if an id is missing or the view type differs, so the layout must contain
    // a RelativeLayout and an ImageView with these ids.
    target.mRlSplash = Utils.findRequiredViewAsType(source, R.id.rl_splash, "field 'mRlSplash'", RelativeLayout.class);
    target.animationView = Utils.findRequiredViewAsType(source, R.id.animation_iv, "field 'animationView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    // Bindings can be cleared only once. A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlSplash = null;
    target.animationView = null;
  }
}
