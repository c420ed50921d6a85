/*
 * Reports a payment result either as a toast or as a non-cancelable BaseDialog with an icon, hint
 * text and an OK button. The toast helpers turn the success flag into a success or failure string.
 * showQpay also finishes the calling activity before showing its toast. The three-argument show
 * builds the dialog, sets its callback, icon and hint, then shows it. OK dismisses the dialog and
 * then calls the callback if one was set.
 */
package com.fenreren.cloud.wiget.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelia.dlbaselib.util.ToastUtil;
import com.fenreren.cloud.R;

public class PayResultDialog extends BaseDialog {

    private final ImageView mImgView;

    private final TextView mHintView;

    private PCallBack mCallback;


    public PayResultDialog(Context context) {
        super(context, R.layout.dialog_payresult);

        setCancelable(false);
        // The close control is hidden, and setCancelable(false) blocks the back key, so in this
        // class only the OK button dismisses the dialog.
        setCloseVisiable(false);
        setTitle(getString(R.string.hint));
        setDialogSize(620, 600);

        mImgView = (ImageView) findView(R.id.dialog_payresult_img);
        mHintView = (TextView) findView(R.id.dialog_payresult_hint);

        findView(R.id.dialog_payresult_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mCallback != null) {
                    mCallback.onOkBtnClicked();
                }
            }
        });
    }

    /**
     * Shows a toast only; this overload never creates a dialog.
     */
    public static void show(Context context, boolean isSuccess) {
        String msg = context.getString(isSuccess ? R.string.pay_succ : R.string.pay_failed);
        showToast(context,msg);

    }

    public static void showQpay(Context context, boolean isSuccess) {
        if (context == null) {
            return;
        }
        // The activity is finished first, but the same context is still used below to look up the
        // message string.
        if (context instanceof Activity){
            ((Activity) context).finish();
        }
        String msg = context.getString(isSuccess ? R.string.pay_succ : R.string.pay_failed);
        showToast(context,msg);


    }

    public static void show(Context context, boolean isSuccess, PCallBack callBack) {
        PayResultDialog dialog = new PayResultDialog(context);
        dialog.setCallback(callBack);
        dialog.setImg(isSuccess ? R.mipmap.testnet_success : R.mipmap.testnet_failed);
        int res = isSuccess ? R.string.pay_succ : R.string.pay_failed;
        String hint = dialog.getString(res);
        dialog.setHint(hint);
        dialog.show();
    }

    public void setHint(String hint) {
        mHintView.setText(hint);
    }

    public void setImg(int resId) {
        mImgView.setImageResource(resId);
    }

    public void setCallback(PCallBack callback) {
        mCallback = callback;
    }

    public interface PCallBack {
        void onOkBtnClicked();
    }


    private static void showToast(Context context, String msg) {
        // An empty message or a null context produces no toast; the toast itself goes through
        // ToastUtil and does not use the context.
        if (TextUtils.isEmpty(msg) || context == null) {
            return;
        }
        ToastUtil.show(msg);

    }


}
