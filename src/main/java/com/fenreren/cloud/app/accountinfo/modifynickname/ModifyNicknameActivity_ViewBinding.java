/*
 * Binds the nickname-editing screen's loading container, text field and delete button to a
 * ModifyNicknameActivity. Debounced taps on the delete button are routed to its deleteClicked
 * method. The delete view is also kept here so unbind can remove its listener; unbind clears all
 * three activity fields and may be called only once.
 */
package com.fenreren.cloud.app.accountinfo.modifynickname;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenreren.cloud.R;

public final class ModifyNicknameActivity_ViewBinding implements Unbinder {
  private ModifyNicknameActivity target;

  private View deleteClickView2;

  public ModifyNicknameActivity_ViewBinding(ModifyNicknameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ModifyNicknameActivity_ViewBinding(final ModifyNicknameActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType looks up and casts in one call. It throws if the id is missing or if
    // the view is not a ViewGroup.
    target.mLoadingTarget = Utils.findRequiredViewAsType(source, R.id.modifyNicknameAct_loading_target, "field 'mLoadingTarget'", ViewGroup.class);
    target.mEditNickName = Utils.findRequiredViewAsType(source, R.id.modifyNicknameAct_nickname, "field 'mEditNickName'", EditText.class);
    // This view is both a field and a click source, so it is looked up once and then cast, and the
    // same object is saved for unbind.
    view = Utils.findRequiredView(source, R.id.modifyNicknameAct_delete, "field 'mDelete' and method 'deleteClicked'");
    target.mDelete = Utils.castView(view, R.id.modifyNicknameAct_delete, "field 'mDelete'", ImageView.class);
    deleteClickView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deleteClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ModifyNicknameActivity target = this.target;
    // A second unbind throws here, because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoadingTarget = null;
    target.mEditNickName = null;
    target.mDelete = null;

    // Detaching the listener drops the anonymous class's captured reference to the activity.
    deleteClickView2.setOnClickListener(null);
    deleteClickView2 = null;
  }
}
