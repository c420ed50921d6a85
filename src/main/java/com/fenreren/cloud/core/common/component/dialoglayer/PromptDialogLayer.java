/*
 * Builds a prompt dialog body in code: title and content text above a right-aligned row with
 * negative and positive buttons, each found by its resource id. All four start hidden; setValue
 * fills one by id and shows it only when the text is non-empty.
 */
package com.fenreren.cloud.core.common.component.dialoglayer;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenreren.cloud.R;

/**
 * 提示对话框的内容：标题、正文、确定 / 取消
 */
public class PromptDialogLayer extends LinearLayout {

    public PromptDialogLayer(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // 16dp converted to pixels; e.g. at density 3 this is 48 px.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        addView(text(R.id.tv_prompt_title, 18));
        addView(text(R.id.tv_prompt_content, 14));
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        buttons.addView(text(R.id.tv_prompt_negative, 14));
        buttons.addView(text(R.id.tv_prompt_positive, 14));
        addView(buttons);
    }

    private TextView text(int id, int sizeSp) {
        TextView tv = new TextView(getContext());
        tv.setId(id);
        tv.setTextSize(sizeSp);
        tv.setTextColor(Color.DKGRAY);
        // Raw pixels, not converted from dp.
        tv.setPadding(8, 8, 8, 8);
        tv.setVisibility(View.GONE);
        return tv;
    }

    /** 设置某一项的文字；有文字时显示 */
    public void setValue(int id, String value) {
        View view = findViewById(id);
        // Ids that are not found or are not TextViews are ignored.
        if (view instanceof TextView) {
            ((TextView) view).setText(value);
            view.setVisibility(value == null || value.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }
}
