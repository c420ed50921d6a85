package com.lanvivia.voicemodel.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.utils.ScreenUtil;

/**
 * 收益说明
 */
public class RevenueTipDialog extends Dialog {

    public RevenueTipDialog(Context context) {
        super(context, R.style.dark_CommonDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_revenue_tip, null);
        setContentView(view);
        view.findViewById(R.id.tv_know).setOnClickListener(v -> dismiss());
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ScreenUtil.getScreenW() - ScreenUtil.dp2px(80);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
    }
}
