/*
 * Shows a non-cancelable permission notice with agree and disagree buttons and tells an optional
 * listener which one was tapped. onCreate sets a transparent background, the layout, the width and
 * centering, and only then looks up the buttons, so the click handling works only after the dialog
 * has been created. A click on either button always ends with the dialog dismissed, after the
 * listener has run.
 */
package com.fenreren.cloud.wiget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.fenreren.cloud.R;

import java.util.HashMap;
import java.util.Map;

public class PermissionHintDialog extends AlertDialog implements View.OnClickListener {
    /**
     * In onClick the disagree button reports TYPE_BTN_LEFT (1) and the agree button reports
     * TYPE_BTN_RIGHT (2).
     */
    public static final int TYPE_BTN_LEFT = 1;
    public static final int TYPE_BTN_RIGHT = 2;
    private OnHintBtnClickedListener mListener;
    private Button mAgree;
    private Button mDisagree;

    public PermissionHintDialog(Context context) {
        super(context, R.style.loading_dialog);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        setContentView(R.layout.dialog_dl_permission_hint);
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.height = WindowManager.LayoutParams.WRAP_CONTENT;
        float screenW = ScreenUtil.getScreenW();
        float dim = getContext().getResources().getDimension(R.dimen.px100);
        // Width is the screen width minus the px100 dimension; for example, a 1080-pixel screen
        // and a 100-pixel dimension give 980 pixels. Height wraps the content.
        attrs.width = (int) (screenW - dim);
        attrs.gravity = Gravity.CENTER;
        getWindow().setAttributes(attrs);
        findViews();
    }

    private void findViews() {
        mAgree = findViewById(R.id.btn_agree);
        mDisagree = findViewById(R.id.btn_disagree);

        mAgree.setOnClickListener(this);
        mDisagree.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(mAgree)) {
            if (mListener != null) {
                mListener.onHintBtnClicked(TYPE_BTN_RIGHT);
            }
            Map<String, Object> eventMap = new HashMap<>(1);
            eventMap.put("trigger_number", "6");

        } else if (v.equals(mDisagree)) {

            if (mListener != null) {
                mListener.onHintBtnClicked(TYPE_BTN_LEFT);
            }
            Map<String, Object> eventMap = new HashMap<>(1);
            eventMap.put("trigger_number", "7");
        }
        // Runs for both buttons, after the listener, so a listener that shows another dialog does
        // so while this one is still showing.
        this.dismiss();
    }

    public OnHintBtnClickedListener getListener() {
        return mListener;
    }

    public void setListener(OnHintBtnClickedListener mListener) {
        this.mListener = mListener;
    }

    public interface OnHintBtnClickedListener {
        void onHintBtnClicked(int type);
    }
}
