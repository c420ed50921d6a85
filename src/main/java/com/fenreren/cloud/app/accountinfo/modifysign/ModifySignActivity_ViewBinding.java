/*
 * Binds the signature-editing screen's text field, input-count label and save button to a
 * ModifySignActivity, without any click handlers. Each lookup throws if the view is missing or of
 * the wrong type, and unbind only clears those three activity fields.
 */
package com.fenreren.cloud.app.accountinfo.modifysign;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenreren.cloud.R;

public final class ModifySignActivity_ViewBinding implements Unbinder {
  private ModifySignActivity target;

  public ModifySignActivity_ViewBinding(ModifySignActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ModifySignActivity_ViewBinding(ModifySignActivity target, View source) {
    this.target = target;

    // The text field is looked up under the modifyNicknameAct_nickname id, so the layout this
    // activity inflates must contain a view with that id.
    target.mEditNickName = Utils.findRequiredViewAsType(source, R.id.modifyNicknameAct_nickname, "field 'mEditNickName'", EditText.class);
    target.mTvInputCount = Utils.findRequiredViewAsType(source, R.id.tv_input_count, "field 'mTvInputCount'", TextView.class);
    target.mBtnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'mBtnSave'", Button.class);
  }

  @Override
  public void unbind() {
    ModifySignActivity target = this.target;
    // Nulling target before clearing the fields turns a repeated unbind into an
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditNickName = null;
    target.mTvInputCount = null;
    target.mBtnSave = null;
  }
}
