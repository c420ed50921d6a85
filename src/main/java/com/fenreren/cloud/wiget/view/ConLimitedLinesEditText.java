/*
 * Trims text from its end, one character at a time, until the line count fits a limit taken from
 * maxLines at construction. The limit is 5 when maxLines is unset or unbounded. The count is the
 * larger of two values: the explicit newlines plus one, and the wrapped lines of the current
 * layout.
 */
package com.fenreren.cloud.wiget.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 限制行数的输入框：输入超过 android:maxLines（未设置时 5 行）的内容会被截掉
 */
public class ConLimitedLinesEditText extends AppCompatEditText {

    private static final int DEFAULT_MAX_LINES = 5;
    private final int mLimitLines;
    private boolean mTrimming;

    public ConLimitedLinesEditText(Context context) {
        this(context, null);
    }

    public ConLimitedLinesEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ConLimitedLinesEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int max = getMaxLines();
        // getMaxLines() gives -1 when no line limit is set and Integer.MAX_VALUE when the limit is
        // unbounded; both cases fall back to 5.
        mLimitLines = max > 0 && max != Integer.MAX_VALUE ? max : DEFAULT_MAX_LINES;
        super.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Deleting inside the loop fires afterTextChanged again, and this flag makes that
                // nested call return at once.
                if (mTrimming) {
                    return;
                }
                mTrimming = true;
                // Removal is always from the end, not at the cursor: with a limit of 5, pasting
                // six lines into the middle drops characters from the end until five lines remain.
                while (s.length() > 0 && lineCount(s) > mLimitLines) {
                    s.delete(s.length() - 1, s.length());
                }
                mTrimming = false;
            }
        });
    }

    private int lineCount(CharSequence s) {
        int lines = 1;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == '\n') {
                lines++;
            }
        }
        // Before the view is laid out (no layout or zero width), only newlines are counted.
        if (getLayout() != null && getWidth() > 0) {
            lines = Math.max(lines, getLayout().getLineCount());
        }
        return lines;
    }
}
