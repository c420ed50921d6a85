/*
 * Drives the safety-code screen: start creates the API client and three callbacks, and each
 * request method hands one of them to GameAccountApi and records the returned Call. Replies update
 * the static SAFETY_CODE_STATE and IS_SAFETY_CODE_RESETING on SafetyCodeActivity, persist them
 * through SPUtils and tell the view which layout to show. One LoadingDialog is created on first
 * use, shown while a state change runs and dismissed by either of its callbacks. onDestroy cancels
 * every recorded Call.
 */
package com.fenreren.cloud.app.accountassistant.safetycode;

import com.beltetra.matisse.utils.NetUtil;
import com.fenreren.cloud.R;
import com.fenreren.cloud.api.gameaccount.GameAccountApi;
import com.fenreren.cloud.api.listener.OnSafetyCodeResetDataListener;
import com.fenreren.cloud.api.listener.OnSimpleListener;
import com.fenreren.cloud.app.accountassistant.bean.SafetyCodeRestBean;
import com.fenreren.cloud.core.mvp.BaseView;
import com.fenreren.cloud.util.SPUtils;
import com.fenreren.cloud.wiget.dialog.LoadingDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class SafetyCodePresenter implements SafetyCodeContract.Presenter {


    private final SafetyCodeContract.View view;
    private OnSafetyCodeResetDataListener onSafetyCodeResetDataListener;
    private final WeakReference<SafetyCodeContract.View> mView;
    private GameAccountApi gameAccountApi;
    private final List<Call> mCalls = new ArrayList<>();
    private LoadingDialog mLoading;
    private OnSimpleListener onSafetyCodeResetListener;
    private OnSimpleListener onSafetyCodeCancelResetListener;

    /**
     * Registers itself with the view at construction; start must run before any request, since
     * gameAccountApi and the callbacks are null until then.
     */
    public SafetyCodePresenter(SafetyCodeContract.View view) {
        this.view = view;
        mView = new WeakReference<>(view);
        view.setPresenter(this);
    }

    @Override
    public BaseView getView() {
        return view;
    }

    @Override
    public void start() {
        gameAccountApi = new GameAccountApi();
        initListener();
    }

    private void initListener() {
        onSafetyCodeResetDataListener = new OnSafetyCodeResetDataListener() {
            @Override
            public void onSuccess(SafetyCodeRestBean safetyCodeRestBean) {
                // A null reply or a released view leaves the statics and saved preferences
                // untouched.
                if (safetyCodeRestBean == null) return;
                if (isViewNotNull() == false) return;

                // Status 0 shows state 3 with no reset pending, status 1 shows state 3 with the
                // formatted remaining time, and status 2 drops back to state 1.
                if (safetyCodeRestBean.getReset_status() == 0) {
                    SafetyCodeActivity.SAFETY_CODE_STATE = 3;
                    SafetyCodeActivity.IS_SAFETY_CODE_RESETING = false;
                    mView.get().showCorrespondingLayout(SafetyCodeActivity.SAFETY_CODE_STATE, "");

                } else if (safetyCodeRestBean.getReset_status() == 1) {
                    SafetyCodeActivity.SAFETY_CODE_STATE = 3;
                    SafetyCodeActivity.IS_SAFETY_CODE_RESETING = true;
                    mView.get().showCorrespondingLayout(SafetyCodeActivity.SAFETY_CODE_STATE, formatTime(safetyCodeRestBean.getReset_time()));

                } else if (safetyCodeRestBean.getReset_status() == 2) {
                    // Removes the stored code that SafetyCodeVerifyDialog decrypts and checks
                    // input against.
                    SPUtils.remove(mView.get().getContext(), "key_safety_code");
                    SafetyCodeActivity.SAFETY_CODE_STATE = 1;
                    SafetyCodeActivity.IS_SAFETY_CODE_RESETING = false;
                    mView.get().showCorrespondingLayout(SafetyCodeActivity.SAFETY_CODE_STATE, "");
                }

                // Runs for every non-null reply, so an unrecognised status re-saves whatever the
                // statics already held.
                SPUtils.put(mView.get().getContext(), "key_safety_code_state", SafetyCodeActivity.SAFETY_CODE_STATE);
                SPUtils.put(mView.get().getContext(), "key_is_safety_code_reseting", SafetyCodeActivity.IS_SAFETY_CODE_RESETING);
            }

            @Override
            public void onFail(boolean isNetError, String error) {

            }
        };
        onSafetyCodeResetListener = new OnSimpleListener() {
            @Override
            public void onSuccess(int tag, String... t) {
                if (!isViewNotNull()) return;
                // Both outcomes dismiss the dialog; only success changes the view.
                if (mLoading != null) {
                    if (mLoading.isShowing()) {
                        mLoading.dismiss();
                    }
                }
                mView.get().showResetUi();
            }

            @Override
            public void onFail(int tag, boolean isNetError, String error) {
                if (!isViewNotNull()) return;
                if (mLoading != null) {
                    if (mLoading.isShowing()) {
                        mLoading.dismiss();
                    }
                }

            }
        };
        onSafetyCodeCancelResetListener = new OnSimpleListener() {
            @Override
            public void onSuccess(int tag, String... t) {
                if (!isViewNotNull()) return;
                if (mLoading != null) {
                    if (mLoading.isShowing()) {
                        mLoading.dismiss();
                    }
                }
                mView.get().showCancelResetUi();
            }

            @Override
            public void onFail(int tag, boolean isNetError, String error) {
                if (!isViewNotNull()) return;
                if (mLoading != null) {
                    if (mLoading.isShowing()) {
                        mLoading.dismiss();
                    }
                }
            }
        };
    }

    @Override
    public void getSafetyCodeResetData(boolean b) {
        if (!isViewNotNull()) return;
        Call call = gameAccountApi.doGetSafetyCodeResetData(onSafetyCodeResetDataListener);
        mCalls.add(call);
    }

    @Override
    public void setResetState() {
        // When offline, the toast is shown and nothing else happens: no dialog, no request.
        if (!NetUtil.isNetAvailable(mView.get().getContext())) {
            mView.get().showToast(mView.get().getContext().getString(R.string.net_err));
            return;
        }
        // The dialog is built once and reused by both state-change requests.
        if (mLoading == null) {
            mLoading = new LoadingDialog(mView.get().getContext());

        }
        mLoading.show();
        // Argument 1 goes with the callback that shows the reset UI; setCancelResetState sends 0
        // with the cancel callback.
        Call call = gameAccountApi.doSetSafetyCodeState(1, onSafetyCodeResetListener);
        mCalls.add(call);

    }

    @Override
    public void setCancelResetState() {
        if (!NetUtil.isNetAvailable(mView.get().getContext())) {
            mView.get().showToast(mView.get().getContext().getString(R.string.net_err));
            return;
        }
        if (mLoading == null) {
            mLoading = new LoadingDialog(mView.get().getContext());
        }
        mLoading.show();
        Call call = gameAccountApi.doSetSafetyCodeState(0, onSafetyCodeCancelResetListener);
        mCalls.add(call);
    }

    @Override
    public void setResetState(int i) {
        // Sends 0 with no callback, so the reply is not observed, and it skips the network check
        // and loading dialog.
        Call call = gameAccountApi.doSetSafetyCodeState(0, null);
        mCalls.add(call);
    }

    @Override
    public String formatTime(long reset_time) {
        // Zero or negative values yield an empty string, which the view receives as no pending
        // time.
        if (reset_time <= 0) return "";

        // Read as seconds, 45 gives arguments "0" and "1", 600 gives "0" and "10", and 3725 gives
        // 3725/3600 = "1" and (3725 % 3600)/60 = 125/60 = "2".
        if (reset_time < 60) {
            return String.format(getView().getContext().getString(R.string.safety_code_suplus_time),"0","1");
        } else if (reset_time < 60 * 60) {
            return String.format(getView().getContext().getString(R.string.safety_code_suplus_time),"0",(reset_time / 60) + "");
        } else {

            return String.format(getView().getContext().getString(R.string.safety_code_suplus_time), (reset_time / 3600) + "", ((reset_time % 3600) / 60) + "");
        }
    }

    @Override
    public boolean isViewNotNull() {
        // True only while the weak reference still holds the view.
        if (mView!=null &&mView.get()!=null)
        {
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        // Each recorded Call is cancelled, skipping null entries.
        if (mCalls.size()>0)
        {
            for (Call call:mCalls)
            {
                if (call!=null)
                {
                    call.cancel();
                }
            }
        }

    }
}
