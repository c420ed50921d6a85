/*
 * Shows a single-button hint dialog built on BaseHintDialog, with static show helpers that build,
 * fill and show it in one call. Tapping the button dismisses first unless auto-dismiss is turned
 * off, then runs the optional callback. Each show and dismiss writes OTHER_DIALOG_IS_SHOWING to
 * SPUtils, true and false respectively, so the stored flag follows the dialog's visibility.
 */
package com.fenreren.cloud.wiget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenreren.cloud.R;
import com.fenreren.cloud.util.SPUtils;

public class OneBtnDialog extends BaseHintDialog {

    public interface OCallBack {
        void oneBtnClicked();
    }

    private final TextView mContentView;

    private final Button mOkBtn;
    private boolean mNeedAutoDismiss = true;
    private OCallBack mCallback;

    public OneBtnDialog(final Context context) {
        super(context, R.layout.dialog_onebtn);
        setTitle(getString(R.string.hint));

        // Not cancelable, so the button is the only way to close the dialog from the UI.
        setCancelable(false);
        mContentView = (TextView) findView(R.id.dialog_onebtn_content);
        mOkBtn = (Button) findView(R.id.dialog_onebtn_ok);
        mOkBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With auto-dismiss off the dialog stays up and only the callback runs, leaving
                // the caller to close it.
                if (mNeedAutoDismiss) {
                    dismiss();
                }
                if (mCallback != null) {
                    mCallback.oneBtnClicked();
                }
            }
        });
    }

    public static void show(Context context, String content) {
        OneBtnDialog obd = new OneBtnDialog(context);
        obd.setHint(content);
        obd.show();
    }

    /**
     * Finishes the host when the dialog closes, so context must be an Activity or the cast fails
     * on dismiss.
     */
    public static void showQpay(final Context context, String content) {
        final OneBtnDialog obd = new OneBtnDialog(context);
        obd.setHint(content);
        obd.show();
        obd.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ((Activity) context).finish();
            }
        });
    }


    public static void show(Context context, String content, String okBtnName) {
        OneBtnDialog obd = new OneBtnDialog(context);
        obd.setHint(content);
        obd.setOkBtnName(okBtnName);
        obd.show();
    }

    public static void show(Context context, String content, String okBtnName, OCallBack callback) {
        OneBtnDialog obd = new OneBtnDialog(context);
        obd.setHint(content);
        obd.setOkBtnName(okBtnName);
        obd.setCallback(callback);
        obd.show();
    }

    public static void show(Context context, String content, OCallBack callback) {
        OneBtnDialog obd = new OneBtnDialog(context);
        obd.setHint(content);
        obd.setCallback(callback);
        obd.show();
    }

    /**
     * A null or empty name keeps the layout's default label.
     */
    public void setOkBtnName(String OkBtnName) {
        if (TextUtils.isEmpty(OkBtnName)) {
            return;
        }
        mOkBtn.setText(OkBtnName);
    }

    /**
     * Null is ignored and the previous text stays; an empty string still clears it.
     */
    public void setHint(String content) {
        if (content == null) {
            return;
        }
        mContentView.setText(content);
    }


    public void setHint(String content, int gravity) {
        if (content == null) {
            return;
        }
        mContentView.setText(content);
        mContentView.setGravity(gravity);
    }

    /**
     * Returns whatever the content view holds, which is the layout's text if setHint was never
     * called with non-null text.
     */
    public String getHint() {
        return mContentView.getText().toString();
    }

    public void setNeedAutoDismiss(boolean needAutoDismiss) {
        mNeedAutoDismiss = needAutoDismiss;
    }

    public void setCallback(OCallBack callback) {
        this.mCallback = callback;
    }

    @Override
    public void show() {
        // The flag is written after super.show here and after super.dismiss below, so it is
        // written even when the call changes nothing on screen.
        super.show();
        SPUtils.put("OTHER_DIALOG_IS_SHOWING", true);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        SPUtils.put("OTHER_DIALOG_IS_SHOWING", false);
    }
}
