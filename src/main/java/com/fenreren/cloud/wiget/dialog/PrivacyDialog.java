/*
 * Shows terms-of-service and privacy links with agree and not-used buttons, and blocks both the
 * back key and outside taps. onCreate sets the layout, sizes the window from the screen width and
 * wires four views to onClick. The two links open WebViewActivity with a title and a page. Agree
 * saves consent in SPUtils, dismisses the dialog, starts the SDK and then calls the optional
 * listener. Not-used dismisses the dialog and opens PrivacyHintDialog with the same context and
 * presenter.
 */
package com.fenreren.cloud.wiget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.lornelia.dlbaselib.util.GltTabletHelper;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.fenreren.cloud.App;
import com.fenreren.cloud.R;
import com.fenreren.cloud.app.appstarter.AppStarterPresenter;
import com.fenreren.cloud.app.webview.WebViewActivity;
import com.fenreren.cloud.util.SPUtils;

import java.util.HashMap;
import java.util.Map;

public class PrivacyDialog extends AlertDialog implements View.OnClickListener {

    /**
     * Used for string lookups, for starting the web page activity and for the follow-up
     * PrivacyHintDialog.
     */
    private final Context mContext;
    /**
     * Never called here; it is only handed on to PrivacyHintDialog.
     */
    private final AppStarterPresenter mPresenter;
    private TextView mServiceTerms;
    private TextView mPrivacy;
    private Button mNotUsed;
    private Button mAgree;
    private OnRightClickListener mOnRightClickListener;

    public PrivacyDialog(Context context, AppStarterPresenter presenter) {
        super(context, R.style.loading_dialog);
        this.mContext = context;
        this.mPresenter = presenter;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_dl_privacy);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams attrs = window.getAttributes();
            int screenW = ScreenUtil.getScreenW();
            // The width comes from a helper that is given the screen width and a 0.85 fraction;
            // height wraps the content and the window is centered.
            attrs.width = GltTabletHelper.getDialogWidthByFraction(mContext, screenW, 0.85f);
            attrs.height = WindowManager.LayoutParams.WRAP_CONTENT;
            attrs.gravity = Gravity.CENTER;
            window.setAttributes(attrs);
        }
        findViews();
    }

    private void findViews() {
        mServiceTerms = findViewById(R.id.dlg_privacy_id_service_terms);
        mPrivacy = findViewById(R.id.dlg_privacy_id_privacy_statement);
        mNotUsed = findViewById(R.id.dlg_privacy_id_not_used);
        mAgree = findViewById(R.id.dlg_privacy_id_agree);

        mServiceTerms.setOnClickListener(this);
        mPrivacy.setOnClickListener(this);
        mNotUsed.setOnClickListener(this);
        mAgree.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(mServiceTerms)) {
            String serviceTerms = mContext.getString(R.string.terms_of_service_title);
            String url = "https://www.vendor.example/terms/index.html";
            // Neither link dismisses the dialog, so it is still showing behind the opened page.
            WebViewActivity.startActivity(mContext, serviceTerms, url);

        } else if (v.equals(mPrivacy)) {
            String privacyTitle = mContext.getString(R.string.privacy_statement_title);
            String url = "https://www.vendor.example/privacy/index.html";
            WebViewActivity.startActivity(mContext, privacyTitle, url);

        } else if (v.equals(mAgree)) {
            // The consent flag is written before initSdk runs, under the same key that
            // PrivacyHintDialog writes.
            SPUtils.put("already_agree_use_app", true);
            // The dialog is dismissed before the SDK starts and before the listener is called.
            this.dismiss();
            App.initSdk();
            if (mOnRightClickListener != null) {
                mOnRightClickListener.onRightClick();
            }

            Map<String, Object> eventMap = new HashMap<>(1);
            eventMap.put("trigger_number", "6");
        } else if (v.equals(mNotUsed)) {
            this.dismiss();
            // Each tap creates a new PrivacyHintDialog, and this dialog has already been dismissed
            // when it appears.
            new PrivacyHintDialog(mContext, mPresenter).show();

            Map<String, Object> eventMap = new HashMap<>(1);
            eventMap.put("trigger_number", "7");
        }
    }

    public void setOnRightClickListener(OnRightClickListener onRightClickListener) {
        mOnRightClickListener = onRightClickListener;
    }

    public interface OnRightClickListener {
        void onRightClick();
    }
}
