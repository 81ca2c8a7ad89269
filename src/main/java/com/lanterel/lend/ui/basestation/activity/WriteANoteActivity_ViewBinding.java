/*
 * Connects WriteANoteActivity to its layout. The constructor finds five required views in source,
 * assigns them to the activity's fields and sends clicks on each to onViewClicked, and unbind
 * clears both. Each view is found with a required lookup and then cast to its field type, so a
 * missing id or a view of the wrong type fails at bind time with a message naming the field. The
 * five view fields mirror the clickable views so that unbind can remove their listeners.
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

public class WriteANoteActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses that null to detect a repeated call.
   */
  private WriteANoteActivity target;

  private View backView;

  private View saveNoteView;

  private View descriptionView;

  private View billingAmountView;

  private View billingDateView;

  @UiThread
  public WriteANoteActivity_ViewBinding(final WriteANoteActivity target, View source) {
    this.target = target;

    // One local is reused for each lookup; its value is copied into the matching view field before
    // the next lookup overwrites it.
    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    backView = view;
    // All five listeners forward to the same onViewClicked, which tells the views apart by id. The
    // debounced listener ignores a click that arrives right after another.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save_note, "field 'tvSaveNote' and method 'onViewClicked'");
    target.tvSaveNote = Utils.castView(view, R.id.tv_save_note, "field 'tvSaveNote'", TextView.class);
    saveNoteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The description, amount and date labels are clickable too, because tapping them opens their
    // editors or the date picker.
    view = Utils.findRequiredView(source, R.id.tv_description, "field 'tvDescription' and method 'onViewClicked'");
    target.tvDescription = Utils.castView(view, R.id.tv_description, "field 'tvDescription'", TextView.class);
    descriptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_billing_amount, "field 'tvBillingAmount' and method 'onViewClicked'");
    target.tvBillingAmount = Utils.castView(view, R.id.tv_billing_amount, "field 'tvBillingAmount'", TextView.class);
    billingAmountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_billing_date, "field 'tvBillingDate' and method 'onViewClicked'");
    target.tvBillingDate = Utils.castView(view, R.id.tv_billing_date, "field 'tvBillingDate'", TextView.class);
    billingDateView = view;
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
    WriteANoteActivity target = this.target;
    // A second unbind throws instead of clearing fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields releases the views so they are not used after unbinding.
    target.ivBack = null;
    target.tvSaveNote = null;
    target.tvDescription = null;
    target.tvBillingAmount = null;
    target.tvBillingDate = null;

    // Removing each listener breaks the anonymous listener's reference back to the activity.
    backView.setOnClickListener(null);
    backView = null;
    saveNoteView.setOnClickListener(null);
    saveNoteView = null;
    descriptionView.setOnClickListener(null);
    descriptionView = null;
    billingAmountView.setOnClickListener(null);
    billingAmountView = null;
    billingDateView.setOnClickListener(null);
    billingDateView = null;
  }
}
