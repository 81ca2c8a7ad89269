/*
 * Binds SingleReviewActivity's fields to views found by id under source and sends clicks on five
 * images, iv_left, iv_right, iv_loan_now, iv_user and iv_msg, to the activity's onViewClicked,
 * which switches on the view id. Fields such as mTvEdu, mHdMain, mTvLixi and mTvPay are only
 * looked up and type-checked, while the clickable views are also kept here so unbind can detach
 * their listeners. Construction throws if the layout lacks any of these ids.
 */
package com.lanterel.lend.ui.singlereview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanterel.lend.R;
import com.lanterel.lend.views.HorizontalselectedView;

public class SingleReviewActivity_ViewBinding implements Unbinder {
  private SingleReviewActivity target;

  private View leftView;
  private View rightView;
  private View loanNowView;
  private View userView;
  private View msgView;

  @UiThread
  public SingleReviewActivity_ViewBinding(SingleReviewActivity target, View source) {
    this.target = target;

    View view;
    target.mTvEdu = Utils.findRequiredViewAsType(source, R.id.tv_edu, "field 'mTvEdu'", TextView.class);
    // The view with id hd_main must be a HorizontalselectedView or the typed lookup throws.
    target.mHdMain = Utils.findRequiredViewAsType(source, R.id.hd_main, "field 'mHdMain'", HorizontalselectedView.class);
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'mIvLeft' and method 'onViewClicked'");
    target.mIvLeft = Utils.castView(view, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    leftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_right, "field 'mIvRight' and method 'onViewClicked'");
    target.mIvRight = Utils.castView(view, R.id.iv_right, "field 'mIvRight'", ImageView.class);
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvLixi = Utils.findRequiredViewAsType(source, R.id.tv_lixi, "field 'mTvLixi'", TextView.class);
    target.mTvPay = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field 'mTvPay'", TextView.class);
    // mIvLoanNow is the view the activity disables on tap; while disabled it delivers no clicks to
    // this listener.
    view = Utils.findRequiredView(source, R.id.iv_loan_now, "field 'mIvLoanNow' and method 'onViewClicked'");
    target.mIvLoanNow = Utils.castView(view, R.id.iv_loan_now, "field 'mIvLoanNow'", ImageView.class);
    loanNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // iv_user and iv_msg have no fields in the activity; they appear here only as click sources.
    view = Utils.findRequiredView(source, R.id.iv_user, "method 'onViewClicked'");
    userView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_msg, "method 'onViewClicked'");
    msgView = view;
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
    SingleReviewActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvEdu = null;
    target.mHdMain = null;
    target.mIvLeft = null;
    target.mIvRight = null;
    target.mTvLixi = null;
    target.mTvPay = null;
    target.mIvLoanNow = null;

    // Listeners are removed so the views stop holding the activity through the anonymous listener
    // classes after unbinding.
    leftView.setOnClickListener(null);
    leftView = null;
    rightView.setOnClickListener(null);
    rightView = null;
    loanNowView.setOnClickListener(null);
    loanNowView = null;
    userView.setOnClickListener(null);
    userView = null;
    msgView.setOnClickListener(null);
    msgView = null;
  }
}
