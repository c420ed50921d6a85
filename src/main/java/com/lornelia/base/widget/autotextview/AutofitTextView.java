/*
 * Shrinks the text size in 1 px steps from a stored maximum until the widest explicit line,
 * measured with a copy of the view's paint, fits the width inside the padding, stopping near 6 sp.
 * The maximum starts as the text size from the layout and can be changed with setMaxtTextSize.
 * Refitting runs on text changes, width changes and that setter.
 */
package com.lornelia.base.widget.autotextview;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView that shrinks its text (down to a small minimum) so that each line fits its width, never
 * above the maximum size set with {@link #setMaxtTextSize}.
 */
public class AutofitTextView extends TextView {

    private static final float MIN_TEXT_SIZE_SP = 6f;

    private float mMaxTextSizePx;
    private final TextPaint mPaint = new TextPaint();

    public AutofitTextView(Context context) {
        this(context, null);
    }

    public AutofitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMaxTextSizePx = getTextSize();
    }

    public void setMaxtTextSize(int unit, float size) {
        mMaxTextSizePx = TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics());
        refit(getWidth());
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        refit(getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            refit(w);
        }
    }

    private void refit(int viewWidth) {
        int available = viewWidth - getPaddingLeft() - getPaddingRight();
        // Returns when the view has no width yet or the maximum is 0; onSizeChanged refits once a
        // width exists.
        if (available <= 0 || mMaxTextSizePx <= 0) {
            return;
        }
        // Only explicit newlines split the text; each piece is measured as one unbroken line.
        String[] lines = String.valueOf(getText()).split("\n");
        float min = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP, getResources().getDisplayMetrics());
        float size = mMaxTextSizePx;
        // Copying the view's paint keeps typeface and style for measurement, while sizing the copy
        // leaves the drawing paint untouched.
        mPaint.set(getPaint());
        // Example: with a 40 px maximum, if the widest line measures 330 px at 40 px and first
        // fits the 300 px available at 36 px, the loop stops at 36.
        while (size > min && widest(lines, size) > available) {
            size -= 1f;
        }
        // Skips setTextSize, and the relayout it causes, when the size is unchanged.
        if (size != getTextSize()) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    private float widest(String[] lines, float size) {
        mPaint.setTextSize(size);
        float max = 0;
        for (String line : lines) {
            max = Math.max(max, mPaint.measureText(line));
        }
        return max;
    }
}
