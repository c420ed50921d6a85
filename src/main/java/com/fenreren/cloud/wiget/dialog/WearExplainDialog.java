/*
 * Shows a centred, cancelable explanation dialog whose text depends on the type passed in. Type 1
 * gets the longer text with the shop-exchange note, type 2 the shorter one, and any other value
 * keeps the layout's own text. The OK view dismisses it.
 */
package com.fenreren.cloud.wiget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.fenreren.cloud.R;

/**
 * 说明弹窗
 */
public class WearExplainDialog extends Dialog {

    private int mType =1;//说明弹窗类型 1（头像框）2（坐骑）

    public WearExplainDialog(Context context, int type) {
        super(context, R.style.dark_CommonDialog);
        // Set before initView runs, because the choice of text reads it.
        this.mType =type;
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_wear, null);
        TextView tvDes = view.findViewById(R.id.tv_des);
        if (mType==1){
            tvDes.setText("到期时间从第一次佩戴时间起算，往后会增加相应使用天数。中途卸下同样会计入时长哦~\n" +
                    "\n" +
                    "到期后，定制头像框将不在列表中展示。\n" +
                    "\n" +
                    "商城内所兑换的头像框，成功兑换后，立即开始倒计时计算");
        }else if (mType==2){
            tvDes.setText("到期时间从第一次佩戴时间起算，往后会增加相应使用天数。中途卸下同样会计入时长哦~\n" +
                    "\n" +
                    "到期后，定制坐骑将不在列表中展示。");
        }

        setContentView(view);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        //设置大小
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The width is the screen width minus 104dp, e.g. a 1080px screen at density 3 gives 1080
        // - 312 = 768px.
        lp.width = ScreenUtil.getScreenW() - ScreenUtil.dp2px(104);
        lp.gravity = Gravity.CENTER;
        // The decor padding is cleared so the content fills the computed width.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(lp);

        TextView tvOk = view.findViewById(R.id.tv_ok);
        tvOk.setOnClickListener(v -> {
            dismiss();
        });

    }
}
