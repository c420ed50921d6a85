/*
 * Connects an InputRoomPwdDialog to its layout. The password field is stored into mEtPwd, and the
 * cancel and submit views forward debounced clicks to click. The one-argument constructor searches
 * the dialog window's decor view, so the dialog's content must already be set. unbind may run once
 * and clears the field and both listeners.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class InputRoomPwdDialog_ViewBinding implements Unbinder {
  private InputRoomPwdDialog target;

  private View cancelView;
  private View submitView;

  public InputRoomPwdDialog_ViewBinding(InputRoomPwdDialog target) {
    this(target, (target.getWindow()).getDecorView());
  }

  public InputRoomPwdDialog_ViewBinding(final InputRoomPwdDialog target, View source) {
    this.target = target;

    View view;
    // This fails with an exception naming mEtPwd if the id is missing or the view is not an
    // EditText.
    target.mEtPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'mEtPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'click'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'click'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    InputRoomPwdDialog target = this.target;
    // Calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtPwd = null;

    // Detaching the listeners stops further clicks from reaching a dialog whose fields are now
    // null.
    cancelView.setOnClickListener(null);
    cancelView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
