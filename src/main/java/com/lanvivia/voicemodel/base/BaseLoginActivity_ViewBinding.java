/*
 * ButterKnife binding for BaseLoginActivity. The constructor looks up the four required views
 * under a root view and assigns them to the activity's fields, and unbind nulls them out. A
 * binding can be unbound only once.
 */
package com.lanvivia.voicemodel.base;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class BaseLoginActivity_ViewBinding implements Unbinder {
   private BaseLoginActivity target;

   @UiThread
   public BaseLoginActivity_ViewBinding(BaseLoginActivity target) {
      // Uses the window's decor view as the search root.
      this(target, target.getWindow().getDecorView());
   }

   @UiThread
   public BaseLoginActivity_ViewBinding(BaseLoginActivity target, View source) {
      this.target = target;

      // ButterKnife's findRequiredViewAsType throws if the id is missing or the view has another
      // type; the quoted name appears in that message.
      target.etUsername = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'etUsername'", EditText.class);
      target.etPassWord = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassWord'", EditText.class);
      target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", Button.class);
      target.btn_change_env = Utils.findRequiredViewAsType(source, R.id.btn_change_env, "field 'btn_change_env'", Button.class);
   }

   @Override
   public void unbind() {
      BaseLoginActivity target = this.target;
      // A second unbind throws, because the target was already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // The target is cleared before the fields are nulled, so any later unbind fails fast.
      this.target = null;

      target.etUsername = null;
      target.etPassWord = null;
      target.btnLogin = null;
      target.btn_change_env = null;
   }
}
