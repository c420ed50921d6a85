/*
 * Builds a vertical panel showing how far a crystal count has progressed toward the amount a
 * naming needs. The constructor picks one of two layouts from the remaining amount and inflates
 * it. initView then fills in the rule text, a percentage bar with a sliding label, and a line
 * stating what is still needed. It also wires the optional apply button to the callback given to
 * setCallback.
 */
package com.lanvivia.voicemodel.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.callback.SimpleCallback;
import com.lanvivia.voicemodel.model.NamingInfo;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.utils.ViewUtil;

public class NamingUnAvailableView extends LinearLayout {

    private final NamingInfo mNamingInfo;
    private TextView        mTvNamingContent;
    private ProgressBar     mProgressBar;
    private TextView        mTvNamingProgress;
    private TextView        mTvNamingNeed;
    private TextView        mTvApply;
    private SimpleCallback mCallback;

    public NamingUnAvailableView(Context context, final NamingInfo namingInfo) {
        super(context);
        this.mNamingInfo = namingInfo;
        // Zero or less remaining picks the available layout: need 100 and crystal 120 give -20.
        int layout = namingInfo.getNeed() - namingInfo.getCrystal() <= 0 ? R.layout.naming_available : R.layout.naming_unavailable;
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(layout, this, true);
        initView();
    }

    private void initView() {
        mTvNamingContent = findViewById(R.id.tv_naming_content);
        mProgressBar = findViewById(R.id.progress_naming);
        mTvNamingProgress = findViewById(R.id.tv_naming_progress);
        mTvNamingNeed = findViewById(R.id.tv_naming_need);
        mTvApply = findViewById(R.id.tv_apply_mic);
        // Only this view is null-checked and the others are used directly, so both layouts must
        // contain them.
        if (mTvApply!=null) {
            mTvApply.setOnClickListener(v -> {
                // The button is disabled before the callback runs; with no callback set, a tap
                // only disables it.
                ViewUtil.setEnabled(false, mTvApply);
                if (mCallback!=null) {
                    mCallback.callback();
                }
            });
        }

        mTvNamingContent.setText(Utils.getString(R.string.vocie_text_naming_ruler_content,mNamingInfo.getNeed()));

        int total = mNamingInfo.getNeed();
        int crystal = mNamingInfo.getCrystal();
        // Truncated integer percent: crystal 30 of need 120 gives 3000 / 120 = 25.
        mProgressBar.setProgress(crystal * 100 / total);
        int need = total - crystal;
        int screenW = ScreenUtil.getScreenW() - ScreenUtil.dp2px(80);
        mTvNamingProgress.setText(mProgressBar.getProgress() + "%");
        // Offsets the label from the centre of a span 80dp narrower than the screen: a 1000px span
        // at 25 gives 250 - 500 = -250px.
        mTvNamingProgress.setTranslationX(screenW / 100.f * mProgressBar.getProgress() - screenW / 2.f);
        if (need > 0) {
            String text = Utils.getString(R.string.voice_text_naming_need,need);
            SpannableString spannableString = new SpannableString(text);
            int index = text.indexOf("水");
            // Colours the text from offset 3 up to, but not including, the first occurrence of
            // that character.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff9914")), 3, index, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            mTvNamingNeed.setText(spannableString);
        } else {
            mTvNamingNeed.setText(R.string.voice_text_naming_seat_avaliable);
        }
    }

    public void setCallback(SimpleCallback callback) {
        mCallback = callback;
    }
}
