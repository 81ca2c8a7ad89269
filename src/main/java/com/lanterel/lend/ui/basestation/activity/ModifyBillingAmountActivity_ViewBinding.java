/*
 * Binds ModifyBillingAmountActivity's back icon, save text, amount field and clear icon from the
 * layout. Clicks on the three clickable views are sent to the shared onViewClicked, which switches
 * on the clicked view's id. Each clickable view is stored so unbind can detach its listener.
 * unbind nulls the target's fields and those listeners, and it can run only once.
 */
package com.lanterel.lend.ui.basestation.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanterel.lend.R;

public class ModifyBillingAmountActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private ModifyBillingAmountActivity target;

  /**
   * This and the next two stored views exist only so unbind can remove their click listeners.
   */
  private View viewIvBack;

  private View viewTvSaveNote;

  private View viewIvClear;

  @UiThread
  public ModifyBillingAmountActivity_ViewBinding(final ModifyBillingAmountActivity target,
      View source) {
    this.target = target;

    View view;
    // Each clickable view is found as a plain View and then cast, because it needs both a typed
    // field and a listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // The debouncing listener drops a repeat click made before the previous one has been handled.
    // It passes the view through so onViewClicked can tell back, save and clear apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save_note, "field 'tvSaveNote' and method 'onViewClicked'");
    target.tvSaveNote = Utils.castView(view, R.id.tv_save_note, "field 'tvSaveNote'", TextView.class);
    viewTvSaveNote = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The amount field takes no clicks, so it is bound directly to its type.
    target.etBillingAmount = Utils.findRequiredViewAsType(source, R.id.et_billing_amount, "field 'etBillingAmount'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'onViewClicked'");
    target.ivClear = Utils.castView(view, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    viewIvClear = view;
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
    ModifyBillingAmountActivity target = this.target;
    // A second unbind throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the fields so the activity stops referencing the layout's views.
    target.ivBack = null;
    target.tvSaveNote = null;
    target.etBillingAmount = null;
    target.ivClear = null;

    // Listeners hold the activity, so each is detached before its stored view is released.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvSaveNote.setOnClickListener(null);
    viewTvSaveNote = null;
    viewIvClear.setOnClickListener(null);
    viewIvClear = null;
  }
}
