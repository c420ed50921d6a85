/*
 * Inflates the naming-rule layout and shows the rule string with one part colored orange.
 */
package com.lanvivia.voicemodel.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.utils.Utils;

public class NamingRuleView extends LinearLayout {
    private TextView mTvRuler;

    public NamingRuleView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.naming_rule, this, true);
        initView();
    }

    private void initView() {
        mTvRuler = findViewById(R.id.tv_ruler);
        String text = Utils.getString(R.string.voice_text_naming_ruler2);
        SpannableString spanStr = new SpannableString(text);
        // The colored range runs from just after the four-character phrase "大于等于" up to the start
        // of "水晶", so "大于等于1000水晶" colors "1000". The string resource must contain both phrases in
        // that order; otherwise the range is invalid and setSpan throws.
        int start = text.indexOf("大于等于") + 4;
        int end = text.indexOf("水晶");
        spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#ff9914")),
                start,
                end,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvRuler.setText(spanStr);
    }
}
