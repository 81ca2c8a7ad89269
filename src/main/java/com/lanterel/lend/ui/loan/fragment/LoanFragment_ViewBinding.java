/*
 * Connects LoanFragment to its layout. The constructor looks up each view by id into the
 * fragment's fields, casting the three check boxes, and routes clicks on five views to
 * onViewClicked through DebouncingOnClickListener. unbind reverses this by nulling the fragment's
 * fields and removing the listeners, and it may run only once per binding.
 */
package com.lanterel.lend.ui.loan.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.lanterel.lend.R;
import com.lanterel.lend.widget.RecyclerView;

public class LoanFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null target marks the bindings as cleared.
   */
  private LoanFragment target;

  /**
   * Clickable views are kept so that unbind can remove their listeners.
   */
  private View viewCbDefault;

  private View viewCbAllProduct;

  private View viewCbFour;

  private View viewTvSearch;

  private View viewIvRefresh;

  @UiThread
  public LoanFragment_ViewBinding(final LoanFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups fail when source has no view with the id, and the message names the field.
    target.mLoanRv = Utils.findRequiredViewAsType(source, R.id.loan_rv, "field 'mLoanRv'", RecyclerView.class);
    target.mTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTip'", TextView.class);
    // Looked up once as a plain view, so the same reference is cast into mAllLoan and also given
    // the click listener.
    view = Utils.findRequiredView(source, R.id.cb_default, "field 'mAllLoan' and method 'onViewClicked'");
    target.mAllLoan = Utils.castView(view, R.id.cb_default, "field 'mAllLoan'", CheckBox.class);
    viewCbDefault = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_allproduct, "field 'mAllIdentity' and method 'onViewClicked'");
    target.mAllIdentity = Utils.castView(view, R.id.cb_allproduct, "field 'mAllIdentity'", CheckBox.class);
    viewCbAllProduct = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_four, "field 'mAllFour' and method 'onViewClicked'");
    target.mAllFour = Utils.castView(view, R.id.cb_four, "field 'mAllFour'", CheckBox.class);
    viewCbFour = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.layout_sort, "field 'mLayout'", LinearLayout.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mRefresh'", SmartRefreshLayout.class);
    target.mLlNoWifi = Utils.findRequiredViewAsType(source, R.id.ll_no_wifi, "field 'mLlNoWifi'", LinearLayout.class);
    // tv_search and iv_refresh get only a click listener; the fragment keeps no field for them.
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'onViewClicked'");
    viewTvSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_refresh, "method 'onViewClicked'");
    viewIvRefresh = view;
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
    LoanFragment target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment fields are nulled first; then each stored view drops its listener, so it no
    // longer calls into the fragment.
    target.mLoanRv = null;
    target.mTip = null;
    target.mAllLoan = null;
    target.mAllIdentity = null;
    target.mAllFour = null;
    target.mLayout = null;
    target.mRefresh = null;
    target.mLlNoWifi = null;

    viewCbDefault.setOnClickListener(null);
    viewCbDefault = null;
    viewCbAllProduct.setOnClickListener(null);
    viewCbAllProduct = null;
    viewCbFour.setOnClickListener(null);
    viewCbFour = null;
    viewTvSearch.setOnClickListener(null);
    viewTvSearch = null;
    viewIvRefresh.setOnClickListener(null);
    viewIvRefresh = null;
  }
}
