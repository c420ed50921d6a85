/*
 * Fills the six view fields of BindPhoneNumActivity from a root view and sends clicks on the code
 * label and the OK button to getVerifyCodeClicked and okBtnClicked. unbind nulls those fields and
 * removes both listeners, and it may be called only once.
 */
package com.fenreren.cloud.app.bindphone;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenreren.cloud.R;
import com.fenreren.cloud.core.common.component.titlebar.DLTitleBar;

public class BindPhoneNumActivity_ViewBinding implements Unbinder {
  private BindPhoneNumActivity target;

  private View view2131296468;

  private View view2131296467;

  public BindPhoneNumActivity_ViewBinding(BindPhoneNumActivity target) {
    // Without an explicit root, lookups search the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public BindPhoneNumActivity_ViewBinding(final BindPhoneNumActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong type, and the message
    // names the field, so the layout must contain all six ids.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", DLTitleBar.class);
    target.mTargetView = Utils.findRequiredViewAsType(source, R.id.bindphoneact_targetview, "field 'mTargetView'", ViewGroup.class);
    target.mEditPhoneNum = Utils.findRequiredViewAsType(source, R.id.bindPhoneAct_phoneNum, "field 'mEditPhoneNum'", EditText.class);
    // The two clickable views are found once as plain Views so they can take a listener, then cast
    // separately for their fields.
    view = Utils.findRequiredView(source, R.id.bindPhoneAct_getVerifyCode, "field 'mGetVerifyCode' and method 'getVerifyCodeClicked'");
    target.mGetVerifyCode = Utils.castView(view, R.id.bindPhoneAct_getVerifyCode, "field 'mGetVerifyCode'", TextView.class);
    view2131296468 = view;
    // This debouncing listener drops rapid repeat clicks on top of the FastClickUtil check inside
    // the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getVerifyCodeClicked();
      }
    });
    target.mEditVerifyCode = Utils.findRequiredViewAsType(source, R.id.bindPhoneAct_verifyCode, "field 'mEditVerifyCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bindPhoneAct_OkBtn, "field 'mBtnOk' and method 'okBtnClicked'");
    target.mBtnOk = Utils.castView(view, R.id.bindPhoneAct_OkBtn, "field 'mBtnOk'", Button.class);
    view2131296467 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.okBtnClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy lets the fields be nulled after this.target has been cleared.
    BindPhoneNumActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any activity code that touches these fields sees null, which is why
    // verifyCodeRequestFocus checks for it.
    target.mTitleBar = null;
    target.mTargetView = null;
    target.mEditPhoneNum = null;
    target.mGetVerifyCode = null;
    target.mEditVerifyCode = null;
    target.mBtnOk = null;

    view2131296468.setOnClickListener(null);
    view2131296468 = null;
    view2131296467.setOnClickListener(null);
    view2131296467 = null;
  }
}
