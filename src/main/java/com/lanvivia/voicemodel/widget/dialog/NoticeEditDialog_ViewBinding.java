/*
 * Connects NoticeEditDialog to its layout: it looks up the commit button, input field and cancel
 * button, stores them in the dialog's fields and routes both buttons' taps to its click method.
 * unbind reverses this and can be called only once.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class NoticeEditDialog_ViewBinding implements Unbinder {
  private NoticeEditDialog target;

  private View commitView;
  private View cancelView;

  public NoticeEditDialog_ViewBinding(NoticeEditDialog target) {
    // Searches the whole window's decor view, so it must run after the dialog's content view is
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public NoticeEditDialog_ViewBinding(final NoticeEditDialog target, View contentView) {
    this.target = target;

    View view;
    // Required lookups throw an exception naming the field if the layout lacks the id, rather than
    // leaving the field null.
    view = Utils.findRequiredView(contentView, R.id.tv_commit, "field 'mTvCommit' and method 'click'");
    target.mTvCommit = Utils.castView(view, R.id.tv_commit, "field 'mTvCommit'", TextView.class);
    commitView = view;
    // Debounced, so a rapid second tap is dropped instead of reaching click twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mEtInput = Utils.findRequiredViewAsType(contentView, R.id.et_input, "field 'mEtInput'", EditText.class);
    view = Utils.findRequiredView(contentView, R.id.tv_cancel, "field 'tvCancel' and method 'click'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NoticeEditDialog target = this.target;
    // A second unbind throws here, which the dialog's dismiss catches.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCommit = null;
    target.mEtInput = null;
    target.tvCancel = null;

    // Clearing the listeners stops the views from holding on to the dialog through their click
    // callbacks.
    commitView.setOnClickListener(null);
    commitView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
