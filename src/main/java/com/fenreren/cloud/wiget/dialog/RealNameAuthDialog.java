/*
 * Asks for real-name verification. The right button opens the verification page, and a left button
 * appears only when canCancel is true. Each tap first saves today's date in SPUtils and then
 * reports TYPE_BTN_LEFT or TYPE_BTN_RIGHT to the listener; only the left button dismisses the
 * dialog. While its window is attached the dialog holds the OTHER_DIALOG_IS_SHOWING flag true, and
 * it clears the flag on detach. Every dismiss posts a YouthModelEvent on RxBus.
 */
package com.fenreren.cloud.wiget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.beltetra.matisse.utils.DateEx;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.fenreren.cloud.R;
import com.fenreren.cloud.app.webview.WebViewActivity;
import com.fenreren.cloud.event.YouthModelEvent;
import com.fenreren.cloud.util.Constant;
import com.fenreren.cloud.util.RxBus;
import com.fenreren.cloud.util.SPUtils;

import java.util.HashMap;
import java.util.Map;

public class RealNameAuthDialog extends AlertDialog implements View.OnClickListener {
    public static final int TYPE_BTN_LEFT = 1;
    public static final int TYPE_BTN_RIGHT = 2;
    private final boolean mCanCancel;
    private OnHintBtnClickedListener mListener;
    private Button mBtnLeft;
    private Button mBtnRight;

    public RealNameAuthDialog(Context context, boolean canCancel) {
        super(context, R.style.loading_dialog);
        // Read in findViews to decide whether the left button and its divider line are shown.
        this.mCanCancel = canCancel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_real_name_auth);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        float screenW = ScreenUtil.getScreenW();
        float dim = getContext().getResources().getDimension(R.dimen.px208);
        lp.width = (int) (screenW - dim);
        lp.gravity = Gravity.CENTER;
        findViews();

        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("certification_action", "1");
    }

    private void findViews() {
        mBtnLeft = findViewById(R.id.btn_left);
        mBtnRight = findViewById(R.id.btn_right);
        View viewLine = findViewById(R.id.view_line);

        mBtnLeft.setOnClickListener(this);
        mBtnRight.setOnClickListener(this);

        // With canCancel false both the left button and the line between the buttons are gone,
        // leaving only the right button.
        if (!mCanCancel) {
            mBtnLeft.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
        } else {
            mBtnLeft.setVisibility(View.VISIBLE);
            viewLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Saved for any tap before the branch, so the stored date records the day a button was
        // used, whichever one it was.
        SPUtils.put("key_real_name_auth_dialog_showed_time", DateEx.getTodayDate());
        if (v.equals(mBtnLeft)) {

            if (mListener != null) {
                mListener.onHintBtnClicked(TYPE_BTN_LEFT);
            }

            Map<String, Object> eventMap = new HashMap<>();
            eventMap.put("certification_action", "2");

            this.dismiss();

        } else if (v.equals(mBtnRight)) {

            if (mListener != null) {
                mListener.onHintBtnClicked(TYPE_BTN_RIGHT);
            }
            // This branch does not dismiss, so the dialog stays open behind the verification page.
            WebViewActivity.startActivity(this.getContext(), getContext().getString(R.string.verified), Constant.VERIFIED_URL);

            Map<String, Object> eventMap = new HashMap<>();
            eventMap.put("certification_action", "3");
        }
    }

    public void setListener(OnHintBtnClickedListener listener) {
        this.mListener = listener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Posted after the platform dismiss, so it runs for every path that calls dismiss(),
        // including the left button.
        RxBus.getDefault().post(new YouthModelEvent());


    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        SPUtils.put("OTHER_DIALOG_IS_SHOWING", true);
    }

    @Override
    public void onDetachedFromWindow() {
        // Pairs with onAttachedToWindow, so the flag is true exactly while this dialog's window is
        // attached.
        SPUtils.put("OTHER_DIALOG_IS_SHOWING", false);

        super.onDetachedFromWindow();
    }

    public interface OnHintBtnClickedListener {
        void onHintBtnClicked(int which);
    }
}
