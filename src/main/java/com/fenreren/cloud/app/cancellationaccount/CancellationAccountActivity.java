/*
 * Shows the account-cancellation notice and turns one phrase inside it into a link. initViews
 * builds the hint text once. It finds the apply-material phrase in the full notice string and
 * wraps that range in a clickable span coloured cl_0066ff. Tapping the phrase opens a web page at
 * the cancellation application data URL. The static start helper launches the screen from a
 * Context.
 */
package com.fenreren.cloud.app.cancellationaccount;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.fenreren.cloud.R;
import com.fenreren.cloud.app.webview.WebViewActivity;
import com.fenreren.cloud.core.base.BaseAcitivity;
import com.fenreren.cloud.util.Constant;
import com.fenreren.cloud.util.ResUtil;

public class CancellationAccountActivity extends BaseAcitivity {

    @BindView(R.id.cancellation_account_act_hint)
    TextView mHint;

    /**
     * Builds a plain explicit Intent with no extras or flags.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, CancellationAccountActivity.class);
        context.startActivity(starter);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_cancellation_account;
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        changeColorAndAddClickForHint();
    }

    /**
     * 改变注销须知 部分文字内容
     */
    private void changeColorAndAddClickForHint() {
        // The link phrase must occur inside the notice string: otherwise indexOf returns -1 and
        // setSpan rejects the negative start.
        String str = getString(R.string.cancellation_account_hint_1);
        String linkText = getString(R.string.cancellation_account_apply_material);
        SpannableStringBuilder spanStr = new SpannableStringBuilder(str);
        // Only the first occurrence of the phrase is linked, from its index up to its index plus
        // its length.
        spanStr.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                WebViewActivity.startActivity(CancellationAccountActivity.this, getString(R.string.cancellation_account_apply_material_title)
                                        , Constant.CANCELLATION_ACCOUNT_APPLY_DATA_URL);
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                // Only the colour is set, so the span draws no underline.
                                ds.setColor(ResUtil.getC(R.color.cl_0066ff));
                            }
                        },
                str.indexOf(linkText),
                str.indexOf(linkText) + linkText.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //为了能触发span点击事件,必须要设置LinkMovementMethod参数
        mHint.setMovementMethod(LinkMovementMethod.getInstance());
        mHint.setText(spanStr);
    }

    /**
     * No view is given as a loading target.
     */
    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    /**
     * Network changes are ignored on this screen.
     */
    @Override
    public void onNetChangeListener(int i) {
    }
}
