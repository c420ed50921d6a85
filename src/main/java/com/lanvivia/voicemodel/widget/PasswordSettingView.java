/*
 * Inflates a collapsible password section whose views are bound by ButterKnife. Tapping the title
 * row expands it once, hiding the more icon and showing the description and password field.
 * Callers read the entered text with getSettingPwd and clear it with resetInput.
 */
package com.lanvivia.voicemodel.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.R2;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.utils.ViewUtil;

public class PasswordSettingView extends LinearLayout {

    private Context mContext;
    @BindView(R2.id.tv_desc)
    TextView mTvDesc;
    @BindView(R2.id.iv_more)
    ImageView mIvMore;
    @BindView(R2.id.et_pwd)
    EditText mEtPwd;

    public PasswordSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        View root = LayoutInflater.from(mContext).inflate(R.layout.layout_password_setting_create_room, this, true);
        // Binding must come before the span code below, which uses mTvDesc.
        ButterKnife.bind(this, root);
        setBackgroundColor(Utils.getColor(R.color.cl_f4f6f8));
        setPadding(0, Utils.getDimen(R.dimen.px16), 0, 0);
        setOrientation(VERTICAL);

        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(ScreenUtil.dp2px(14));
        SpannableString spannableString = new SpannableString(Utils.getString(R.string.voice_text_pwd_setting_desc));
        // The first two characters of the description are sized at 14dp, converted to pixels; the
        // rest keep the view's own text size.
        spannableString.setSpan(sizeSpan, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvDesc.setText(spannableString);
    }

    @OnClick(R2.id.rl_title_container)
    public void click(View view) {
        if (view.getId()==R.id.rl_title_container) {
            // Expanding is one-way: once the icon is hidden, further taps change nothing.
            if (mIvMore.getVisibility()==View.VISIBLE) {
                ViewUtil.setGone(true, mIvMore);
                ViewUtil.setGone(false, mEtPwd, mTvDesc);
            }
        }
    }

    public String getSettingPwd() {
        // Returns the raw text, which is empty if nothing was typed.
        return mEtPwd.getText().toString();
    }

    public void resetInput() {
        mEtPwd.setText("");
    }
}
