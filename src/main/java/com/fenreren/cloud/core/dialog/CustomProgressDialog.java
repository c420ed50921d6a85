/*
 * Shows a loading spinner dialog whose size depends on whether a message is given: a 150 by 90 box
 * with text, or a 75 by 75 square without. Plain show() goes through showLoading with an empty
 * string, so it always gets the compact square. Showing is skipped when the dialog is already
 * visible or when the owning activity is finishing.
 */
package com.fenreren.cloud.core.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evvovia.gamestream.core.utils.GSLog;
import com.fenreren.cloud.core.common.CommonUtils;
import com.fenreren.cloud.core.common.component.dialoglayer.DLProgressbarLayer;

public class CustomProgressDialog extends CustomDialog {

    /**
     * All three sizes are passed through dip2px before they become layout params, and the no-text
     * value is used for both width and height.
     */
    private static final int PROGRESS_DIALOG_WIDTH = 150;

    private static final int PROGRESS_DIALOG_HEIGHT = 90;

    private static final int PROGRESS_DIALOG_NO_TXT_WIDTH = 75;

    private static final String TAG = "CustomProgressDialog";

    private final DLProgressbarLayer progressbar;

    private final Activity mActivity;

    public CustomProgressDialog(Activity context) {
        super(context, null, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mActivity = context;
        progressbar = new DLProgressbarLayer(getContext());
        setView(progressbar);
        setCancelable(true);
        // Back can cancel it, but touches outside the spinner do not.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        showLoading("");
    }

    public void showLoading(String str) {
        // A dialog that is already visible keeps its text and size, so a second showLoading with a
        // different message while it is open changes nothing.
        if (isShowing()) {
            return;
        }

        if (!TextUtils.isEmpty(str)) {
            progressbar.setText(str);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(CommonUtils.dip2px(getContext(), PROGRESS_DIALOG_WIDTH), CommonUtils.dip2px(getContext(), PROGRESS_DIALOG_HEIGHT));
            progressbar.setLayoutParams(lp);
        } else {
            progressbar.setText("");
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(CommonUtils.dip2px(getContext(), PROGRESS_DIALOG_NO_TXT_WIDTH), CommonUtils.dip2px(getContext(), PROGRESS_DIALOG_NO_TXT_WIDTH));
            progressbar.setLayoutParams(lp);
        }

        if (mActivity != null) {
            if (mActivity.isFinishing()) {
                return;
            }
        }

        // Any exception from showing the window is logged and dropped, so callers never see it.
        try {
            super.show();
        } catch (Exception e) {
            GSLog.info(TAG + " e: " + e.getMessage());
        }


    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
