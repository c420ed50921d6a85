/*
 * Colors up to two character ranges of a TextView's current text and sets the result back on the
 * view as a SpannableString.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.util;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class ShowColorText {
    /**
     * Returns without change for a null view, empty text, or any position past the text length.
     * Color.parseColor throws IllegalArgumentException for an unparseable color string.
     */
    public static void showColorText(TextView textView, String color1, String color2, int postion1Start, int postion1End, int postion2Start, int postion2End) {
        if (textView == null) {
            return;
        }
        String strContent = textView.getText().toString();
        if (TextUtils.isEmpty(strContent)) {
            return;
        }
        // Example: positions 0, 3, 5 and 8 need text of at least 8 characters. End offsets are
        // exclusive, so an end equal to the length passes.
        if (strContent.length() < getMaxInt(postion1Start, postion1End, postion2Start, postion2End)) {
            return;
        }
        SpannableString spannableString = new SpannableString(strContent);
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(Color.parseColor(color1));
        spannableString.setSpan(colorSpan1, postion1Start, postion1End, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // The second range is applied only when color2 is non-empty and both of its positions are
        // non-negative.
        if (!TextUtils.isEmpty(color2)) {
            if (postion2Start >= 0 && postion2End >= 0) {
                ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(Color.parseColor(color2));
                spannableString.setSpan(colorSpan2, postion2Start, postion2End, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
        textView.setText(spannableString);
    }

    /**
     * Returns the largest argument, or -1 when none are passed.
     */
    private  static int getMaxInt(Integer... ints) {
        int result = -1;
        int length = ints.length;
        if (length == 0) {
            return result;
        } else if (length == 1) {
            return ints[0];
        } else {
            result = ints[0];
            for (int i = 1; i < length; i++) {
                if (result < ints[i]) {
                    result = ints[i];
                }
            }
            return result;
        }
    }
}
