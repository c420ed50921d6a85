/*
 * Two helpers that show a one-button prompt asking the user to log in. showLoginDialog1 uses
 * OneBtnDialog's static show and only opens QuickLoginActivity; showLoginDialog builds the dialog
 * itself and, on the button, clears stored login data through LogoutDataUtil, opens
 * QuickLoginActivity and finishes the calling Activity when the context is one.
 */
package com.fenreren.cloud.wiget.dialog;

import android.app.Activity;
import android.content.Context;

import com.fenreren.cloud.R;
import com.fenreren.cloud.app.quicklogin.QuickLoginActivity;
import com.fenreren.cloud.util.LogoutDataUtil;

public class LoginHintDialog {

    public static void showLoginDialog1(Context context, String hint) {

        String string = context.getString(R.string.immediately_login);
        OneBtnDialog.show(context, hint, string, new OneBtnDialog.OCallBack() {
            @Override
            public void oneBtnClicked() {
                QuickLoginActivity.launch(context, 1);
            }
        });
    }

    public static void showLoginDialog(Context context, String hint) {
        OneBtnDialog oneBtnDialog = new OneBtnDialog(context);
        oneBtnDialog.setHint(hint);
        String string = context.getString(R.string.immediately_login);
        oneBtnDialog.setOkBtnName(string);
        oneBtnDialog.setCallback(new OneBtnDialog.OCallBack() {
            @Override
            public void oneBtnClicked() {
                // Data is cleared before the login screen starts, and the current Activity is
                // finished last.
                LogoutDataUtil.removeData(context, true);
                QuickLoginActivity.launch(context, 1);
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
        oneBtnDialog.show();
    }
}
