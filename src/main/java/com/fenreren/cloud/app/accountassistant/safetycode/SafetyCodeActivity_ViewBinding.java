/*
 * Looks up each view of SafetyCodeActivity by id, stores it in the activity's fields and wires
 * four clickable views to the activity's handler methods; unbind undoes all of it. The
 * one-argument constructor searches from the window's decor view, so the activity's layout must
 * already be set or the required lookups fail. Every click goes through DebouncingOnClickListener
 * before reaching the handler. The four view fields exist only so unbind can detach their
 * listeners.
 */
package com.fenreren.cloud.app.accountassistant.safetycode;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenreren.cloud.R;

public class SafetyCodeActivity_ViewBinding implements Unbinder {
  private SafetyCodeActivity target;

  private View view7f0909c7;

  private View view7f0909c9;

  private View view7f0909c0;

  private View view7f0909c4;

  public SafetyCodeActivity_ViewBinding(SafetyCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Utils.findRequiredView throws when an id is absent from source, and the quoted text names the
   * field or method in that error, so a renamed layout id fails here at bind time rather than
   * later.
   */
  public SafetyCodeActivity_ViewBinding(final SafetyCodeActivity target, View source) {
    this.target = target;

    View view;
    target.mGreenBg = Utils.findRequiredView(source, R.id.safetyAct_id_bottom_green_bg, "field 'mGreenBg'");
    target.mWhiteBg = Utils.findRequiredView(source, R.id.safetyAct_id_bottom_white_bg, "field 'mWhiteBg'");
    target.mInputLayout = Utils.findRequiredView(source, R.id.safetyAct_id_input_layout, "field 'mInputLayout'");
    target.mProtectLayout = Utils.findRequiredView(source, R.id.safetyAct_id_protect_layout, "field 'mProtectLayout'");
    target.mOldSecrect = Utils.findRequiredViewAsType(source, R.id.safetyAct_id_old_secrect, "field 'mOldSecrect'", EditText.class);
    target.mSecrect = Utils.findRequiredViewAsType(source, R.id.safetyAct_id_secrect, "field 'mSecrect'", EditText.class);
    target.mConfirmSecrect = Utils.findRequiredViewAsType(source, R.id.safetyAct_id_confirm_secrect, "field 'mConfirmSecrect'", EditText.class);
    // One view serves as both a field and a click target: it is found once, castView checks that
    // it is a TextView, and it is kept so unbind can clear its listener.
    view = Utils.findRequiredView(source, R.id.safetyAct_id_setbtn, "field 'mSetbtn' and method 'setBtnClicked'");
    target.mSetbtn = Utils.castView(view, R.id.safetyAct_id_setbtn, "field 'mSetbtn'", TextView.class);
    view7f0909c7 = view;
    // The anonymous listener captures target, which is why unbind must detach it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setBtnClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.safetyAct_id_switch_state, "field 'mSwitchState' and method 'switchStateClicked'");
    target.mSwitchState = Utils.castView(view, R.id.safetyAct_id_switch_state, "field 'mSwitchState'", CheckBox.class);
    view7f0909c9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchStateClicked();
      }
    });
    target.mResetText = Utils.findRequiredViewAsType(source, R.id.safetyAct_id_reset_safetycode_text, "field 'mResetText'", TextView.class);
    target.mSurplusTime = Utils.findRequiredViewAsType(source, R.id.safetyAct_id_surplus_time, "field 'mSurplusTime'", TextView.class);
    target.mPwdToggle = Utils.findRequiredViewAsType(source, R.id.safetyAct_id_pwd_toggle, "field 'mPwdToggle'", ToggleButton.class);
    // This view gets a click handler but no activity field, so view7f0909c0 is its only reference.
    view = Utils.findRequiredView(source, R.id.safetyAct_id_modify_safetycode, "method 'modifyCodeClicked'");
    view7f0909c0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.modifyCodeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.safetyAct_id_reset_safetycode, "method 'resetCodeClicked'");
    view7f0909c4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resetCodeClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SafetyCodeActivity target = this.target;
    // A second unbind finds target already null and throws, because the field is cleared right
    // after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields stops it from holding views after unbind.
    target.mGreenBg = null;
    target.mWhiteBg = null;
    target.mInputLayout = null;
    target.mProtectLayout = null;
    target.mOldSecrect = null;
    target.mSecrect = null;
    target.mConfirmSecrect = null;
    target.mSetbtn = null;
    target.mSwitchState = null;
    target.mResetText = null;
    target.mSurplusTime = null;
    target.mPwdToggle = null;

    // Detaching each listener drops the anonymous classes that still capture the activity.
    view7f0909c7.setOnClickListener(null);
    view7f0909c7 = null;
    view7f0909c9.setOnClickListener(null);
    view7f0909c9 = null;
    view7f0909c0.setOnClickListener(null);
    view7f0909c0 = null;
    view7f0909c4.setOnClickListener(null);
    view7f0909c4 = null;
  }
}
