/*
 * Requests an image-code check from the server for a phone number and, when the server asks for a
 * slide check, shows a sliding lock before reporting the result. getVerifyCodeAndShow picks a
 * scene from the hosting Activity type, shows a loading dialog and queues the request. The
 * response either opens this dialog or reports success straight to the Callback. Sliding the lock
 * open reports success with the code kept from the response; a failed slide reports failure.
 */
package com.fenreren.cloud.wiget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.lornelia.base.widget.SlidingLockView;
import com.evvovia.gamestream.core.utils.IdentityManager;
import com.fenreren.cloud.R;
import com.fenreren.cloud.app.bindphone.BindPhoneNumActivity;
import com.fenreren.cloud.app.changepwd.ChangePwdActivity;
import com.fenreren.cloud.bean.SimpleResult;
import com.fenreren.cloud.mode.RetrofitUtil;

import retrofit2.Call;
import retrofit2.Response;

public class VerificationDialog extends BaseDialog {
    private final Context mContext;
    private final int mFlag=0;
    private Callback mCallback;
    private LoadingDialog mLoadingDlg;
    /**
     * Taken from the response message and passed to the callback on success.
     */
    private String mVerifyCode;
    private final SlidingLockView mSlidingLockView;

    public VerificationDialog(Context context) {
        super(context, R.layout.dialog_verification);
        mContext = context;
        setCloseVisiable(false);
        setTitleVisiable(false);
        setDialogSize(669, 363);
        mSlidingLockView = (SlidingLockView) findView(R.id.dialog_sliding_lock_view);
        mSlidingLockView.setOnOpenLockListener(new SlidingLockView.OnOpenLockListener() {
            @Override
            public void onOpenLocked(boolean success) {
                // A failed slide reports false with a null code and does not dismiss the dialog.
                if (success) {
                    verifySuccess();
                } else {
                    if (mCallback !=null){
                        mCallback.onResult(false,null);
                    }
                }
            }
        });
    }

    private void verifySuccess() {
        // Dismissal and the success callback run 500 ms after the slide succeeds.
        mSlidingLockView.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
                if(mCallback !=null){
                    mCallback.onResult(true,mVerifyCode);
                }
            }
        },500);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public interface Callback{
        void onResult(boolean isSuccess,String verifyCode);
    }

    public void getVerifyCodeAndShow(String phone){
        if (mLoadingDlg == null){
            mLoadingDlg = new LoadingDialog(getContext());
        }
        String scene;
        // The scene follows the context type: ChangePwdActivity gives pwd, BindPhoneNumActivity
        // gives mobile, and any other context gives reg.
        if(mContext instanceof ChangePwdActivity){
            scene = "pwd";
        }else if(mContext instanceof BindPhoneNumActivity){
            scene = "mobile";
        }else {
            scene = "reg";
        }
        mLoadingDlg.show();
        RetrofitUtil.createYunApi()
                .getImgCode("reg", "" + System.currentTimeMillis(),phone,scene, IdentityManager.getUniqueId())
                .enqueue(new retrofit2.Callback<SimpleResult>() {
            @Override
            public void onResponse(Call<SimpleResult> call, Response<SimpleResult> response) {
                // A response that arrives after the loading dialog was dismissed is ignored
                // entirely.
                if(mLoadingDlg.isShowing()){
                    mLoadingDlg.dismiss();
                    if(response.isSuccessful() && response.body()!= null){
                        if(response.body().isSuccess() && !TextUtils.isEmpty(response.body().getStatus()+"")){
                            mVerifyCode = response.body().getMsg();
                            //10001 需要滑动验证码
                            if((response.body().getStatus()+"").equals("10001")){
                                show();
                            }else {
                                mCallback.onResult(true,mVerifyCode);
                            }
                        }else{
                            // On a server-side failure, show its message or the generic server
                            // error, then report failure.
                            String msg = response.body().getMsg();
                            showToast(TextUtils.isEmpty(msg) ? getString(R.string.server_err) : msg);
                            if(mCallback !=null){
                                mCallback.onResult(false,null);
                            }
                        }
                    }else{
                        // A failed HTTP response or an empty body only shows a toast; the callback
                        // is not called.
                        showToast(getString(R.string.server_err));
                    }
                }
            }

            @Override
            public void onFailure(Call<SimpleResult> call, Throwable t) {
                // A network failure hides the loading dialog and shows a timeout toast without
                // calling back.
                mLoadingDlg.dismiss();
                showToast(getString(R.string.net_timeOut));
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The lock is reset so the next show starts locked.
        mSlidingLockView.restLock();
    }

    public void showToast(String text){
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
