/*
 * Sends an activation code to the server and, if it is accepted, turns on debug logging.
 * openDebugMode shows a prompt dialog and starts doAppAuthCheck with the listener built in the
 * constructor. That listener hides the dialog and then toasts a result. On acceptance it also
 * stores true under "key_log_debug" in the default shared preferences, turns on LogUtil debug mode
 * and finishes the hosting Activity. onDestroy cancels a started call.
 */
package com.fenreren.cloud.app.debug;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.fenreren.cloud.R;
import com.fenreren.cloud.api.listener.OnAppAuthCheckListener;
import com.fenreren.cloud.api.userinfo.UserInfoApi;
import com.fenreren.cloud.core.mvp.BaseView;
import com.fenreren.cloud.data.io.user.ActivationCodeRes;
import com.fenreren.cloud.log.LogUtil;

import retrofit2.Call;

public class OpenDebugPresenter implements OpenDebugContract.Presenter {

    private final OpenDebugContract.View mView;
    private Call mAppAuthCheckCall;
    private OnAppAuthCheckListener mOnAppAuthCheckListener;
    private final UserInfoApi mUserInfoApi;

    /**
     * All setup happens here, including registering with the view and building the listener, which
     * is why start is empty.
     */
    OpenDebugPresenter(OpenDebugContract.View view) {
        this.mView = view;
        mView.setPresenter(this);
        mUserInfoApi = new UserInfoApi();
        initListener();
    }

    private void initListener() {
        mOnAppAuthCheckListener = new OnAppAuthCheckListener() {
            @Override
            public void onAppAuthCheck(boolean isSuccess, ActivationCodeRes res, String errorMsg) {
                mView.hidePromptDialog();
                // The outer flag chooses between errorMsg and the response; res is read only when
                // it is true, and res.isSuccess then decides whether the code was accepted.
                if (isSuccess) {
                    if (res.isSuccess()) {
                        // An empty server message falls back to a local string.
                        mView.showToast(TextUtils.isEmpty(res.getMsg()) ? getView().getContext().getString(R.string.successful_activation) : res.getMsg());
                        PreferenceManager.getDefaultSharedPreferences(mView.getContext()).edit()
                                .putBoolean("key_log_debug", true).apply();
                        LogUtil.setDebugMode(true);
                        ((Activity) mView.getContext()).finish();
                    } else {
                        mView.showToast(TextUtils.isEmpty(res.getMsg()) ? getView().getContext().getString(R.string.activation_fails) : res.getMsg());
                    }
                } else {
                    mView.showToast(errorMsg);
                }
            }
        };
    }

    @Override
    public void start() {
    }

    @Override
    public BaseView getView() {
        return mView;
    }

    @Override
    public void onDestroy() {
        // Cleanup runs only if a call was started; resetting the field afterwards makes a second
        // onDestroy do nothing.
        if (mAppAuthCheckCall != null) {
            mOnAppAuthCheckListener = null;
            mAppAuthCheckCall.cancel();
            mAppAuthCheckCall = null;
        }
    }


    @Override
    public void openDebugMode(String activationCode) {
        // Shows the prompt dialog with an empty message; the listener hides it when any result
        // arrives.
        mView.showPromptDialog("");
        // Each submission overwrites the handle, so onDestroy cancels only the most recent call.
        mAppAuthCheckCall = mUserInfoApi.doAppAuthCheck(activationCode, mOnAppAuthCheckListener);
    }
}
