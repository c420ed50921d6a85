package com.lanvivia.voicemodel.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.widget.dialog.callback.OnClickCallback;
import com.lanvivia.voicemodel.widget.dialog.callback.OnRightClickListener;

/**
 * 通用提示框：标题(content)、说明(hint)、补充说明(des)、左右两个按钮
 */
public class AlertDialog extends Dialog {
    @BindView(R.id.tv_reminder)
    TextView tv_reminder;
    @BindView(R.id.tv_hint)
    TextView tv_hint;
    @BindView(R.id.tv_des)
    TextView tv_des;
    private TextView tvLeft;
    private TextView tvRight;
    private Unbinder unbinder;
    private OnClickCallback mOnClickCallback;
    private OnRightClickListener mOnRightClickListener;

    public AlertDialog(Context context) {
        super(context, R.style.CommonWithBgDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_voice_alert, null);
        setContentView(view);
        unbinder = ButterKnife.bind(this, view);
        tvLeft = view.findViewById(R.id.tv_left);
        tvRight = view.findViewById(R.id.tv_right);
        tv_hint.setVisibility(View.GONE);
        tv_des.setVisibility(View.GONE);
        tvLeft.setOnClickListener(v -> {
            dismiss();
            if (mOnClickCallback != null) {
                mOnClickCallback.onLeftClickListener(v);
            }
        });
        tvRight.setOnClickListener(v -> {
            if (mOnRightClickListener != null) {
                mOnRightClickListener.onRightClickEvent();
            } else if (mOnClickCallback != null) {
                mOnClickCallback.onRightClickListener(v);
            } else {
                dismiss();
            }
        });
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ScreenUtil.getScreenW() - ScreenUtil.dp2px(80);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
    }

    public void setContent(String content) {
        tv_reminder.setText(content);
    }

    @Override
    public void setTitle(CharSequence title) {
        tv_reminder.setText(title);
    }

    public void setContentVisibility(boolean visible) {
        tv_reminder.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setHint(CharSequence hint) {
        tv_hint.setText(hint);
        tv_hint.setVisibility(TextUtils.isEmpty(hint) ? View.GONE : View.VISIBLE);
    }

    public void setHintGravity(int gravity) {
        tv_hint.setGravity(gravity);
    }

    public void setDes(CharSequence des) {
        tv_des.setText(des);
    }

    public void setDesVisibility(boolean visible) {
        tv_des.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setLeftButton(String text) {
        tvLeft.setText(text);
    }

    public void setRightButton(String text) {
        tvRight.setText(text);
    }

    public void setLeftButtonVisibility(boolean visible) {
        tvLeft.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setRightVisibility(boolean visible) {
        tvRight.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setCanceledOnTouch(boolean cancel) {
        setCancelable(cancel);
        setCanceledOnTouchOutside(cancel);
    }

    public void setOnClickListener(OnClickCallback callback) {
        this.mOnClickCallback = callback;
    }

    public void setmOnRightClickListener(OnRightClickListener listener) {
        this.mOnRightClickListener = listener;
    }
}
