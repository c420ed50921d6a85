/*
 * Shows a non-cancelable dialog that displays the rule text passed to its constructor in a
 * scrollable TextView and closes only from btn_close. The window is transparent and centered and
 * wraps its height, and its width is the screen width minus 104 dp.
 */
package com.fenreren.cloud.wiget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.fenreren.cloud.R;

/**
 * <p>
 * 功能：签到规则
 */
public class DailyCheckRuleDialog extends AlertDialog {

    @BindView(R.id.tv_rule)
    TextView mTvRule;
    private final String mStrRule;

    public DailyCheckRuleDialog(Context context, String rule) {
        super(context, R.style.loading_dialog);
        mStrRule = rule;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_daily_check_rule);
        ButterKnife.bind(this);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // For example, if ScreenUtil.getScreenW() returns 1080 and dp2px(104.0F) returns 312, the
        // dialog is 768 px wide.
        layoutParams.width = ScreenUtil.getScreenW() - ScreenUtil.dp2px(104.0F);
        layoutParams.gravity = Gravity.CENTER;
        mTvRule.setText(mStrRule);
        // Lets the TextView scroll its text when there are more lines than it can show.
        mTvRule.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @OnClick({R.id.btn_close})
    public void closeDialog() {
        dismiss();
    }
}
