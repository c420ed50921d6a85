/*
 * Connects ChangePwdActivity's annotated fields to views under a root view and routes clicks on
 * the get-code and confirm views to its handler methods; unbind undoes all of it. The one-argument
 * constructor uses the window's decor view as the root, so the required lookups only succeed once
 * the activity's layout is set.
 */
package com.fenreren.cloud.app.changepwd;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenreren.cloud.R;
import com.fenreren.cloud.wiget.view.PwdToggle;

public class ChangePwdActivity_ViewBinding implements Unbinder {
    private ChangePwdActivity target;

    /**
     * Kept so that unbind can remove the click listeners set here.
     */
    private View viewSource;
    private View viewSource1;

    public ChangePwdActivity_ViewBinding(ChangePwdActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ChangePwdActivity_ViewBinding(final ChangePwdActivity target, View source) {
        this.target = target;


        // Each lookup fails with the quoted description if the id is missing or the view has the
        // wrong type.
        target.mTargetView = Utils.findRequiredViewAsType(source, R.id.changePwdAct_target_view, "field 'mTargetView'", LinearLayout.class);
        target.mEditPhoneNum = Utils.findRequiredViewAsType(source, R.id.changePwdAct_phoneNum, "field 'mEditPhoneNum'", EditText.class);
        viewSource = Utils.findRequiredView(source, R.id.changePwdAct_getVerifyCode, "field 'mGetVerifyCode' and method 'getVerifyCodeClicked'");
        target.mGetVerifyCode = Utils.castView(viewSource, R.id.changePwdAct_getVerifyCode, "field 'mGetVerifyCode'", TextView.class);
        // ButterKnife's debouncing listener drops rapid repeat clicks, on top of the FastClickUtil
        // check inside the handlers.
        viewSource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.getVerifyCodeClicked();
            }
        });
        target.mEditVerifyCode = Utils.findRequiredViewAsType(source, R.id.changePwdAct_verifyCode, "field 'mEditVerifyCode'", EditText.class);
        target.mToggleNewPwd = Utils.findRequiredViewAsType(source, R.id.changePwdAct_newPsw, "field 'mToggleNewPwd'", PwdToggle.class);
        target.mToggleNewPwdRepeat = Utils.findRequiredViewAsType(source, R.id.changePwdAct_newPsw_repeat, "field 'mToggleNewPwdRepeat'", PwdToggle.class);


        // The confirm button has no field, only a click handler, so just the view is looked up.
        viewSource1 = Utils.findRequiredView(source, R.id.changePwdAct_OkBtn, "method 'okBtnClicked'");
        viewSource1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.okBtnClicked();
            }
        });
    }

    @Override
    public void unbind() {
        ChangePwdActivity target = this.target;
        // A second unbind throws, since target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTargetView = null;
        target.mEditPhoneNum = null;
        target.mGetVerifyCode = null;
        target.mEditVerifyCode = null;
        target.mToggleNewPwd = null;
        target.mToggleNewPwdRepeat = null;

        // The listeners are removed as well, so the detached views no longer reference the
        // activity.
        viewSource.setOnClickListener(null);
        viewSource = null;
        viewSource1.setOnClickListener(null);
        viewSource1 = null;
    }
}
