/*
 * Binds BaseStationActivity's fields to views from its layout and routes clicks on three of them
 * to onViewClicked. The constructor looks up each view by id in source and assigns it to the
 * target's field. For the clickable views it also keeps the view and attaches a debouncing click
 * listener. unbind reverses all of this once: it nulls the target's fields and detaches the kept
 * listeners.
 */
package com.lanterel.lend.ui.basestation.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanterel.lend.R;
import com.lanterel.lend.widget.RecyclerView;

public class BaseStationActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private BaseStationActivity target;

  /**
   * Kept only so unbind can remove the click listener set on this view.
   */
  private View viewLlMonthlyBill;

  private View viewLlTotalBill;

  private View viewBtnWriteANote;

  @UiThread
  public BaseStationActivity_ViewBinding(final BaseStationActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, and the error names the field.
    target.tvMonthlyBill = Utils.findRequiredViewAsType(source, R.id.tv_monthly_bill, "field 'tvMonthlyBill'", TextView.class);
    target.signMonthlyBill = Utils.findRequiredView(source, R.id.sign_monthly_bill, "field 'signMonthlyBill'");
    // Found first as a plain View and then cast, because the same view also receives a click
    // listener and is stored for unbind.
    view = Utils.findRequiredView(source, R.id.ll_monthly_bill, "field 'llMonthlyBill' and method 'onViewClicked'");
    target.llMonthlyBill = Utils.castView(view, R.id.ll_monthly_bill, "field 'llMonthlyBill'", LinearLayout.class);
    viewLlMonthlyBill = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled, then forwards the view so onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTotalBill = Utils.findRequiredViewAsType(source, R.id.tv_total_bill, "field 'tvTotalBill'", TextView.class);
    target.signTotalBill = Utils.findRequiredView(source, R.id.sign_total_bill, "field 'signTotalBill'");
    view = Utils.findRequiredView(source, R.id.ll_total_bill, "field 'llTotalBill' and method 'onViewClicked'");
    target.llTotalBill = Utils.castView(view, R.id.ll_total_bill, "field 'llTotalBill'", LinearLayout.class);
    viewLlTotalBill = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.flBillContent = Utils.findRequiredViewAsType(source, R.id.fl_bill_content, "field 'flBillContent'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_write_a_note, "field 'btnWriteANote' and method 'onViewClicked'");
    target.btnWriteANote = Utils.castView(view, R.id.btn_write_a_note, "field 'btnWriteANote'", Button.class);
    viewBtnWriteANote = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivMonthlyBillNull = Utils.findRequiredViewAsType(source, R.id.iv_monthly_bill_null, "field 'ivMonthlyBillNull'", ImageView.class);
    target.rvMonthlyBill = Utils.findRequiredViewAsType(source, R.id.rv_monthly_bill, "field 'rvMonthlyBill'", RecyclerView.class);
    target.tvTotalHistoricalBill = Utils.findRequiredViewAsType(source, R.id.tv_total_historical_bill, "field 'tvTotalHistoricalBill'", TextView.class);
    target.rlTotalHistoryBill = Utils.findRequiredViewAsType(source, R.id.rl_total_history_bill, "field 'rlTotalHistoryBill'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseStationActivity target = this.target;
    // A second call fails here instead of touching views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the layout's views.
    target.tvMonthlyBill = null;
    target.signMonthlyBill = null;
    target.llMonthlyBill = null;
    target.tvTotalBill = null;
    target.signTotalBill = null;
    target.llTotalBill = null;
    target.flBillContent = null;
    target.btnWriteANote = null;
    target.ivMonthlyBillNull = null;
    target.rvMonthlyBill = null;
    target.tvTotalHistoricalBill = null;
    target.rlTotalHistoryBill = null;

    // Listeners are removed because they hold the target; the stored views are then released.
    viewLlMonthlyBill.setOnClickListener(null);
    viewLlMonthlyBill = null;
    viewLlTotalBill.setOnClickListener(null);
    viewLlTotalBill = null;
    viewBtnWriteANote.setOnClickListener(null);
    viewBtnWriteANote = null;
  }
}
