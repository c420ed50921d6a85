/*
 * Null-tolerant helpers that set visibility, enabled state and alpha on views, detach a view from
 * its parent, and count the lines a TextView's text would take at a given width.
 */
package com.lanvivia.voicemodel.utils;

import android.text.Layout;
import android.text.StaticLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

/**
 * View 显示状态工具
 */
public class ViewUtil {

    /**
     * @param gone true 隐藏，false 显示
     */
    public static void setGone(boolean gone, View... views) {
        // Null entries are skipped, but a null varargs array itself throws on iteration.
        for (View v : views) {
            if (v != null) v.setVisibility(gone ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * @param visible true 显示，false 不可见(占位)
     */
    public static void setVisible(boolean visible, View... views) {
        for (View v : views) {
            // INVISIBLE keeps the view's space in the layout, unlike GONE in setGone.
            if (v != null) v.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public static void setEnabled(boolean enabled, View... views) {
        for (View v : views) {
            if (v != null) v.setEnabled(enabled);
        }
    }

    /**
     * 可用时不透明，不可用时半透明
     */
    public static void setViewEnabled(boolean enabled, View view) {
        if (view == null) return;
        view.setEnabled(enabled);
        // Half alpha is the disabled look; enabling restores full opacity.
        view.setAlpha(enabled ? 1f : 0.5f);
    }

    public static void removeFromParent(View view) {
        if (view == null) return;
        ViewParent parent = view.getParent();
        // Only a ViewGroup parent can remove the child; a view without a parent is left as it is.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    /**
     * 按给定宽度计算文字行数
     */
    public static int getTextViewLineCount(TextView textView, int maxWidth) {
        if (textView == null || maxWidth <= 0) return 0;
        // Paddings are subtracted because StaticLayout wraps only the text width: 600 with 24
        // padding on each side lays out at 552.
        int width = maxWidth - textView.getPaddingLeft() - textView.getPaddingRight();
        if (width <= 0) return 0;
        // Uses the TextView's paint, line spacing and font padding so the wrapping matches its
        // own. The maxLines setting is not applied, so the count can exceed it.
        StaticLayout layout = new StaticLayout(textView.getText(), textView.getPaint(), width,
                Layout.Alignment.ALIGN_NORMAL, textView.getLineSpacingMultiplier(), textView.getLineSpacingExtra(), textView.getIncludeFontPadding());
        return layout.getLineCount();
    }

    /**
     * 超级红包时显示红包标记
     */
    public static void isSuperEnvelope(int isRedEnvelop, View view) {
        // Only the value 1 shows the view; 0 or any other value hides it with GONE.
        setGone(isRedEnvelop != 1, view);
    }
}
