/*
 * Shows a non-cancelable youth-mode prompt with two choices and records that it was shown. Either
 * choice passes TYPE_BTN_SET or TYPE_BTN_KNOW to the optional listener, and the set choice also
 * opens the youth-mode web page. Both choices store today's date under
 * key_youth_model_dialog_showed_time before dismissing. The OTHER_DIALOG_IS_SHOWING preference is
 * true while the window is attached and false after dismiss or detach. Each dismiss posts a
 * YouthModelEvent.
 */
package com.fenreren.cloud.wiget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.beltetra.matisse.utils.DateEx;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.fenreren.cloud.R;
import com.fenreren.cloud.app.webview.WebViewActivity;
import com.fenreren.cloud.event.YouthModelEvent;
import com.fenreren.cloud.util.Constant;
import com.fenreren.cloud.util.RxBus;
import com.fenreren.cloud.util.SPUtils;

/**
 * 青少年模式提示弹窗
 *
 */
public class YouthModelDialog extends AlertDialog implements View.OnClickListener {
    public static final int TYPE_BTN_SET = 1;//立即设置
    public static final int TYPE_BTN_KNOW = 2;//我知道了
    private OnHintBtnClickedListener mListener;
    private final Context mContext;
    private TextView mTvSet;
    private Button mBtnKnow;

    public YouthModelDialog(Context context) {
        super(context, R.style.loading_dialog);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_youth_model);
        // Neither Back nor an outside touch closes it, so the user can close it only with the two
        // buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The width is the screen width minus the px208 dimension, centred. The views can only be
        // found after setContentView.
        params.width = (int) (ScreenUtil.getScreenW() - getContext().getResources().getDimension(R.dimen.px208));
        params.gravity = Gravity.CENTER;
        findViews();
    }

    private void findViews() {
        mTvSet = (TextView) findViewById(R.id.tv_set);
        mBtnKnow = (Button) findViewById(R.id.btn_know);
        mTvSet.setOnClickListener(this);
        mBtnKnow.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.equals(mTvSet)) {
            if (mListener != null) {
                mListener.onHintBtnClicked(TYPE_BTN_SET);
            }
            // 跳转至青少年模式说明
            if (mContext != null) {
                WebViewActivity.startActivity(mContext, mContext.getString(R.string.youth_model), Constant.URL_YOUTH_MODEL);
            }
        } else if (view.equals(mBtnKnow)) {
            if (mListener != null) {
                mListener.onHintBtnClicked(TYPE_BTN_KNOW);
            }
        }
        // 记录已弹窗日期
        SPUtils.put("key_youth_model_dialog_showed_time", DateEx.getTodayDate());
        dismiss();
    }

    /**
     * 设置按钮点击响应监听器
     */
    public void setListener(OnHintBtnClickedListener listener) {
        mListener = listener;
    }

    @Override
    public void dismiss() {
        // Cleared before the base dismiss and again on detach, so the flag ends up false whichever
        // path closes the window.
        SPUtils.put("OTHER_DIALOG_IS_SHOWING", false);
        super.dismiss();
        RxBus.getDefault().post(new YouthModelEvent());
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        SPUtils.put("OTHER_DIALOG_IS_SHOWING", true);
    }

    @Override
    public void onDetachedFromWindow() {
        SPUtils.put("OTHER_DIALOG_IS_SHOWING", false);
        super.onDetachedFromWindow();
    }

    public interface OnHintBtnClickedListener {
        /**
         * 按钮点击响应
         *
         * @param type 按钮类型：TYPE_BTN_SET, TYPE_BTN_KNOW
         */
        void onHintBtnClicked(int type);
    }
}
