/*
 * Binds LoanSearchActivity's annotated fields to views found in the given source view, and routes
 * the back, cancel and delete clicks to onViewClicked. The three clickable views are kept in
 * fields so that unbind can detach their listeners and drop every field reference. Bindings must
 * be created before the activity uses its views, and unbind may run only once.
 */
package com.lanterel.lend.ui.loan.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanterel.lend.R;
import com.lanterel.lend.views.WrapLinearLayoutContainerView;
import com.lanterel.lend.widget.RecyclerView;

public class LoanSearchActivity_ViewBinding implements Unbinder {
  private LoanSearchActivity target;

  private View textViewDeleteView;

  private View textViewCancelView;

  private View ivBackView;

  @UiThread
  public LoanSearchActivity_ViewBinding(final LoanSearchActivity target, View source) {
    this.target = target;

    View view;
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'mSearchView'", SearchView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.lcContainer = Utils.findRequiredViewAsType(source, R.id.labelContainer, "field 'lcContainer'", WrapLinearLayoutContainerView.class);
    target.mHistoryTag = Utils.findRequiredViewAsType(source, R.id.historyLabelContainer, "field 'mHistoryTag'", WrapLinearLayoutContainerView.class);
    view = Utils.findRequiredView(source, R.id.textView_delete, "field 'mTextViewDelete' and method 'onViewClicked'");
    target.mTextViewDelete = Utils.castView(view, R.id.textView_delete, "field 'mTextViewDelete'", TextView.class);
    textViewDeleteView = view;
    // ButterKnife's DebouncingOnClickListener ignores a click fired right after another, so a fast
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.textView_cancel, "method 'onViewClicked'");
    textViewCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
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
    LoanSearchActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchView = null;
    target.mRecyclerView = null;
    target.lcContainer = null;
    target.mHistoryTag = null;
    target.mTextViewDelete = null;

    // Detaching the listeners stops them from holding the activity through their captured target.
    textViewDeleteView.setOnClickListener(null);
    textViewDeleteView = null;
    textViewCancelView.setOnClickListener(null);
    textViewCancelView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
