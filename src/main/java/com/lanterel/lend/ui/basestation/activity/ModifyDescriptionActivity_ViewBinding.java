/*
 * Connects ModifyDescriptionActivity to its layout. The constructor looks up four views in source,
 * stores them in the activity's fields and routes clicks on back, save and clear to onViewClicked,
 * and unbind undoes all of this. The view references kept here exist so unbind can detach those
 * listeners. Lookups use required-view helpers, so a layout missing one of these ids fails at bind
 * time with a message naming the field.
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

public class ModifyDescriptionActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private ModifyDescriptionActivity target;

  private View backView;

  private View saveNoteView;

  private View clearView;

  @UiThread
  public ModifyDescriptionActivity_ViewBinding(final ModifyDescriptionActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    backView = view;
    // The debounced listener ignores a click that arrives right after another before passing it to
    // onViewClicked.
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
    // The edit field only gets a field assignment and no listener, so no view reference is kept
    // for it.
    target.etDescription = Utils.findRequiredViewAsType(source, R.id.et_description, "field 'etDescription'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'onViewClicked'");
    target.ivClear = Utils.castView(view, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    clearView = view;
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
    ModifyDescriptionActivity target = this.target;
    // Calling unbind twice throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvSaveNote = null;
    target.etDescription = null;
    target.ivClear = null;

    // Removing the listeners drops the anonymous listeners' hold on target.
    backView.setOnClickListener(null);
    backView = null;
    saveNoteView.setOnClickListener(null);
    saveNoteView = null;
    clearView.setOnClickListener(null);
    clearView = null;
  }
}
