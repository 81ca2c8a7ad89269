/*
 * Binds ModifyNicknameActivity's mNick and mSave to views found by id and sends clicks on save,
 * clear and back to the activity's onClick, which switches on the view id. The three clickable
 * views are kept so unbind can remove their listeners; unbind also nulls the two activity fields
 * and throws if called a second time.
 */
package com.lanterel.lend.ui.usercenter.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanterel.lend.R;

public class ModifyNicknameActivity_ViewBinding implements Unbinder {
  private ModifyNicknameActivity target;

  private View saveView;
  private View clearView;
  private View backView;

  @UiThread
  public ModifyNicknameActivity_ViewBinding(ModifyNicknameActivity target, View source) {
    this.target = target;

    View view;
    // mNick gets no listener here; its text watcher is added in the activity's initView.
    target.mNick = Utils.findRequiredViewAsType(source, R.id.et_nick, "field 'mNick'", EditText.class);
    // tv_save_nick is both the mSave field and a click source, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.tv_save_nick, "field 'mSave' and method 'onClick'");
    target.mSave = Utils.castView(view, R.id.tv_save_nick, "field 'mSave'", TextView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clear, "method 'onClick'");
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyNicknameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNick = null;
    target.mSave = null;

    // Clearing listeners drops the views' references to the activity.
    saveView.setOnClickListener(null);
    saveView = null;
    clearView.setOnClickListener(null);
    clearView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
