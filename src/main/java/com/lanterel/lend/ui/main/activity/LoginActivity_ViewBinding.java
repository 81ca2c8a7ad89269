/*
 * Binds LoginActivity's four view fields and routes clicks on the close, login and code views to
 * onViewClicked, then undoes all of it in unbind. The constructor looks views up in source by id,
 * failing with the quoted field or method name when one is missing or of the wrong type, and keeps
 * the clicked views so unbind can detach their listeners.
 */
package com.lanterel.lend.ui.main.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanterel.lend.R;
import com.lanterel.lend.widget.ClearAbleEditText;
import com.lanterel.lend.widget.CountDownTextView;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View closeLoginView;

  private View loginView;

  private View verifyView;

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", ClearAbleEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_verify, "field 'mCountDown' and method 'onViewClicked'");
    target.mCountDown = Utils.castView(view, R.id.tv_verify, "field 'mCountDown'", CountDownTextView.class);
    verifyView = view;
    // Debouncing listeners drop further clicks until the main thread handles its next message, so
    // a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mEtCode = Utils.findRequiredViewAsType(source, R.id.et_verify, "field 'mEtCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_login, "field 'mLogin' and method 'onViewClicked'");
    target.mLogin = Utils.castView(view, R.id.iv_login, "field 'mLogin'", ImageView.class);
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close_login, "method 'onViewClicked'");
    closeLoginView = view;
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
    LoginActivity target = this.target;
    // A second call throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields and listeners drops the references between the views and the activity
    // after unbinding.
    target.mEtPhone = null;
    target.mCountDown = null;
    target.mEtCode = null;
    target.mLogin = null;

    verifyView.setOnClickListener(null);
    verifyView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    closeLoginView.setOnClickListener(null);
    closeLoginView = null;
  }
}
