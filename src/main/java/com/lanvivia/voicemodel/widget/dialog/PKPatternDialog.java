/*
 * Centered dialog for choosing the PK mode, with its sizes set in dp in code. The constructor
 * stores the SimpleCallback and inflates the view. It then fixes the card at 256 x 217 dp and both
 * images at 110 x 125 dp, and invokes the callback when imgInside is tapped. Finally it sets the
 * window width and gravity and starts the animation on the decor view.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.callback.SimpleCallback;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.Utils;

/**
 * des:语聊房pk模式选择弹框
 */
public class PKPatternDialog extends Dialog {
    private SimpleCallback listener;
    private ImageView imgInside, imgOther;
    private RelativeLayout llPkBg;

    public PKPatternDialog(Context context, SimpleCallback listener) {
        super(context, R.style.dark_CommonDialog);
        this.listener = listener;
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_pk_pattern, null);
        llPkBg = (RelativeLayout) view.findViewById(R.id.ll_pk_bg);
        imgInside = (ImageView) view.findViewById(R.id.img_inside);
        imgOther = (ImageView) view.findViewById(R.id.img_other);

        //设置view的宽高
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llPkBg.getLayoutParams();
        layoutParams.height = ScreenUtil.dp2px(217);
        layoutParams.width = ScreenUtil.dp2px(256);
        llPkBg.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imgInside.getLayoutParams();
        params.width = ScreenUtil.dp2px(110);
        params.height = ScreenUtil.dp2px(125);
        imgInside.setLayoutParams(params);

        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) imgOther.getLayoutParams();
        params1.width = ScreenUtil.dp2px(110);
        params1.height = ScreenUtil.dp2px(125);
        imgOther.setLayoutParams(params1);

        // Tapping imgInside only invokes the callback; the dialog is not dismissed here.
        imgInside.setOnClickListener(view1 -> {
            if (listener != null) {
                listener.callback();
            }
        });

        setContentView(view);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams layoutParams1 = getWindow().getAttributes();
        layoutParams1.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams1.width = ScreenUtil.getScreenW() - ScreenUtil.dp2px(104);
        layoutParams1.gravity = Gravity.CENTER;
        // A value of 0 clears the theme's window animation, leaving the animation started through
        // Utils.starAnimation on the decor view.
        layoutParams1.windowAnimations = 0;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(layoutParams1);
        Utils.starAnimation(getWindow().getDecorView());
    }
}
