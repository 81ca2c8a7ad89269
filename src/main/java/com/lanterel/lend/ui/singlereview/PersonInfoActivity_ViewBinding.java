/*
 * Connects PersonInfoActivity to its layout through ButterKnife: the constructor looks up each
 * view under source by id, casts it into the activity's fields, and routes clicks on five views to
 * the single onViewClicked method, which tells them apart by view id. The clickable views are also
 * kept in this object's own fields because unbind needs them to detach the listeners. The
 * constructor must run after the layout exists, and unbind may run only once afterwards.
 */
package com.lanterel.lend.ui.singlereview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanterel.lend.R;

public class PersonInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind sees null and throws.
   */
  private PersonInfoActivity target;

  private View hunYinView;
  private View scView;
  private View xueliView;
  private View nextView;
  private View leftImgView;

  @UiThread
  public PersonInfoActivity_ViewBinding(PersonInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and the quoted text names the field
    // and method in that error message; castView then checks that the view is a TextView.
    view = Utils.findRequiredView(source, R.id.et_hunyin, "field 'mTvHunYin' and method 'onViewClicked'");
    target.mTvHunYin = Utils.castView(view, R.id.et_hunyin, "field 'mTvHunYin'", TextView.class);
    hunYinView = view;
    // The debouncing listener drops a click that arrives before the main thread has run the
    // re-enable step queued by the previous click, so a fast double tap reaches onViewClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'mAddress'", EditText.class);
    target.mDetail = Utils.findRequiredViewAsType(source, R.id.et_detail, "field 'mDetail'", EditText.class);
    view = Utils.findRequiredView(source, R.id.et_shichang, "field 'mTvSc' and method 'onViewClicked'");
    target.mTvSc = Utils.castView(view, R.id.et_shichang, "field 'mTvSc'", TextView.class);
    scView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_xueli, "field 'mXueli' and method 'onViewClicked'");
    target.mXueli = Utils.castView(view, R.id.et_xueli, "field 'mXueli'", TextView.class);
    xueliView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mComp = Utils.findRequiredViewAsType(source, R.id.et_comp, "field 'mComp'", EditText.class);
    target.mJob = Utils.findRequiredViewAsType(source, R.id.et_job, "field 'mJob'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // left_img has no field in the activity; only its click is wired, still to the same
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.left_img, "method 'onViewClicked'");
    leftImgView = view;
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
    PersonInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvHunYin = null;
    target.mAddress = null;
    target.mDetail = null;
    target.mTvSc = null;
    target.mXueli = null;
    target.mComp = null;
    target.mJob = null;
    target.btnNext = null;

    // Removing the listeners drops the anonymous classes' reference to the activity, so the views
    // no longer keep it reachable.
    hunYinView.setOnClickListener(null);
    hunYinView = null;
    scView.setOnClickListener(null);
    scView = null;
    xueliView.setOnClickListener(null);
    xueliView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    leftImgView.setOnClickListener(null);
    leftImgView = null;
  }
}
