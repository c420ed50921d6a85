/*
 * A centered dialog that shows three explanation lines, each formatted from a string resource with
 * a number. Callers set the three numbers, and whether the third line is visible, through
 * setExplainNum before calling show. The texts are formatted in show, so values set while the
 * dialog is already showing appear only on the next show.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.utils.ScreenUtil;

public class GiftStarExplainDialog extends Dialog {
    private TextView tvExplain1, tvExplain2, tvExplain3;

    private Context mContext;
    /**
     * These stay 0 until setExplainNum is called.
     */
    private int explain1, explain2, explain3;
    /**
     * The third line is visible by default.
     */
    private boolean isShow = true;

    public GiftStarExplainDialog(Context context) {
        super(context, R.style.dark_CommonDialog);

        mContext = context;

        initView(context);
    }


    public void setExplainNum(int explain1, int explain2, int explain3, boolean isShow) {
        this.explain1 = explain1;
        this.explain2 = explain2;
        this.explain3 = explain3;
        this.isShow = isShow;
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_gift_star_explain, null);
        tvExplain1 = view.findViewById(R.id.tv_explain1);
        tvExplain2 = view.findViewById(R.id.tv_explain2);
        tvExplain3 = view.findViewById(R.id.tv_explain3);
        setContentView(view);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Width is the screen width minus 80 dp, which leaves a 40 dp margin on each side when
        // centered.
        attributes.width = ScreenUtil.getScreenW() - ScreenUtil.dp2px(80);
        attributes.gravity = Gravity.CENTER;

        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(attributes);
        // Dims the content behind the dialog to 80 percent.
        window.setDimAmount(0.8f);
    }

    @Override
    public void show() {
        super.show();
        tvExplain1.setText(mContext.getString(R.string.gift_star_explain1, explain1));
        tvExplain2.setText(mContext.getString(R.string.gift_star_explain2, explain2));
        if (!isShow) {
            tvExplain3.setVisibility(View.GONE);
        } else {
            tvExplain3.setVisibility(View.VISIBLE);
        }
        // The third line's text is formatted even when that line is hidden.
        tvExplain3.setText(mContext.getString(R.string.gift_star_explain3, explain3));
    }
}
