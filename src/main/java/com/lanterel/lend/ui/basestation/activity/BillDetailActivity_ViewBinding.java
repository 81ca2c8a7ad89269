/*
 * Binds BillDetailActivity's three text fields and its back icon from the layout, and sends
 * back-icon clicks to onViewClicked. The back icon is kept so that unbind can remove its listener.
 * unbind clears the fields and can run only once.
 */
package com.lanterel.lend.ui.basestation.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanterel.lend.R;

public class BillDetailActivity_ViewBinding implements Unbinder {
  private BillDetailActivity target;

  private View viewIvBack;

  @UiThread
  public BillDetailActivity_ViewBinding(final BillDetailActivity target, View source) {
    this.target = target;

    // Reused local for the one view that needs both a field and a click listener.
    View view;
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
    target.tvBillingAmount = Utils.findRequiredViewAsType(source, R.id.tv_billing_amount, "field 'tvBillingAmount'", TextView.class);
    target.tvBillingDate = Utils.findRequiredViewAsType(source, R.id.tv_billing_date, "field 'tvBillingDate'", TextView.class);
    // The back icon is looked up as a plain View, cast to ImageView for the field, and stored for
    // unbind.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // The debouncing listener drops a repeat click made before the previous one has been handled;
    // onViewClicked takes no view because only one view is wired to it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BillDetailActivity target = this.target;
    // Calling unbind twice throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDescription = null;
    target.tvBillingAmount = null;
    target.tvBillingDate = null;
    target.ivBack = null;

    // Detaches the listener, which holds the activity, before dropping the stored view.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
