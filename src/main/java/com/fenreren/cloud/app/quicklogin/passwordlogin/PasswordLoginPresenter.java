/*
 * Sends the account and the password, passed through EncryptUtil.encrypt, to LoginMode.login and
 * turns the returned code into a view call. The constructor registers the presenter with the view.
 */
package com.fenreren.cloud.app.quicklogin.passwordlogin;

import com.evvovia.base.components.AppInfo;
import com.lornelia.dlbaselib.util.EncryptUtil;
import com.fenreren.cloud.core.mvp.BaseView;
import com.fenreren.cloud.mode.LoginMode;
import com.fenreren.cloud.wiget.dialog.OneBtnDialog;

public class PasswordLoginPresenter implements PasswordLoginContract.Presenter {

    private final PasswordLoginContract.View mView;

    public PasswordLoginPresenter(PasswordLoginContract.View view) {
        mView = view;
        mView.setPresenter(this);
    }

    @Override
    public void start() {
    }

    @Override
    public void doLogin(String account, String password) {
        //加密用户密码
        String pswEncode = EncryptUtil.encrypt(password);
        // Code 1 shows the message as a tip, 3 shows it in a one-button dialog, 2 reports success;
        // any other code only hides the loading.
        LoginMode.login(AppInfo.getContext(), account, pswEncode, new LoginMode.LoginCallBack() {
            @Override
            public void onResult(int code, String msg) {
                // Skipped entirely when the view is inactive, so even the loading frame stays as
                // it was.
                if (!mView.isActive()) return;
                mView.hideloading();
                if (code == 1) mView.showTipMsg(msg, 2, -1);
                else if (3 == code) {
                    OneBtnDialog.show(mView.getContext(), msg);
                }
                else if(code==2) mView.onLoginSuccess(true);
            }
        });
    }

    @Override
    public BaseView getView() {
        return mView;
    }

    @Override
    public void onDestroy() {

    }

}
