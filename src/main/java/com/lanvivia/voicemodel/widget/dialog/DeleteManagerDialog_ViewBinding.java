/*
 * Connects the delete and cancel views of a DeleteManagerDialog to its methods and undoes that
 * connection on request. The two-argument constructor looks up the views, and unbind may run only
 * once.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class DeleteManagerDialog_ViewBinding implements Unbinder {
  private DeleteManagerDialog target;

  private View tvDelete;

  private View tvCancel;

  public DeleteManagerDialog_ViewBinding(DeleteManagerDialog target) {
    // Uses the window's decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  public DeleteManagerDialog_ViewBinding(final DeleteManagerDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, with the bound method named in the message.
    view = Utils.findRequiredView(source, R.id.tv_delete, "method 'delete'");
    tvDelete = view;
    // The debouncing listener drops a click that arrives before an earlier one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.delete();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'cancel'");
    tvCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancel();
      }
    });
  }

  @Override
  public void unbind() {
    // A second call throws, and the dialog's dismiss() catches that exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing the listeners drops the views' references back to the dialog.
    tvDelete.setOnClickListener(null);
    tvDelete = null;
    tvCancel.setOnClickListener(null);
    tvCancel = null;
  }
}
