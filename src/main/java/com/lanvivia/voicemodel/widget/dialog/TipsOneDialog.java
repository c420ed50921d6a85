/*
 * Builds a centered message dialog from a shared layout that shows only a title, a body text and
 * one button that closes it. The constructor inflates and configures everything, and showData
 * fills in the text afterward.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.utils.ScreenUtil;

public class TipsOneDialog extends Dialog {
    /**
     * The only button left visible; a click on it dismisses the dialog.
     */
    private TextView bindId;
    private TextView cancel;
    private View flView1;
    private TextView mTvContent;
    private TextView mTvTitle;

    public TipsOneDialog(Context context) {
        super(context, R.style.dark_CommonDialog);
        initView(context);
    }

    private void initView(Context context) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_currency, null);
        setContentView(inflate);
        this.mTvContent = (TextView) inflate.findViewById(R.id.lf_view2);
        this.mTvTitle = (TextView) inflate.findViewById(R.id.lf_view1);
        this.cancel = (TextView) inflate.findViewById(R.id.cancel);
        this.bindId = (TextView) inflate.findViewById(R.id.bind_id);
        View findViewById = inflate.findViewById(R.id.fl_view1);
        this.flView1 = findViewById;
        // The layout's fl_view1 block and the cancel button are hidden, which leaves a
        // single-button dialog.
        findViewById.setVisibility(View.GONE);
        this.cancel.setVisibility(View.GONE);
        this.bindId.setOnClickListener(view -> dismiss());
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Width is the screen width minus 104 dp, and with center gravity that leaves 52 dp on
        // each side.
        attributes.width = ScreenUtil.getScreenW() - ScreenUtil.dp2px(104.0f);
        attributes.gravity = Gravity.CENTER;
        // Zero padding on the decor view keeps the window background's padding from shrinking the
        // set width.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(attributes);
    }

    /**
     * Only sets the two TextViews, so it can be called before or after show.
     */
    public void showData(String title, String Content) {
        this.mTvTitle.setText(title);
        this.mTvContent.setText(Content);
    }
}
