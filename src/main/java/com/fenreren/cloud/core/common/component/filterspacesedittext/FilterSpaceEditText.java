/*
 * An edit text that strips space characters from typed or pasted text before it reaches the field.
 * Every constructor calls init, which appends one space-removing InputFilter after the filters
 * already set on the view.
 */
package com.fenreren.cloud.core.common.component.filterspacesedittext;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.fenreren.cloud.util.StringUtil;

public class FilterSpaceEditText extends AppCompatEditText {
    public FilterSpaceEditText(Context context) {
        super(context);
        init();
    }

    public FilterSpaceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FilterSpaceEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        InputFilter[] filters = {new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Only the plain space character is removed, not tabs or other whitespace; pasting
                // "a b c" into the field inserts "abc".
                if (source != null && source.subSequence(start, end).toString().contains(" ")) {
                    return source.subSequence(start, end).toString().replace(" ", "");
                }

                return source;
            }
        }};

        // The filter is appended rather than replacing the array, so filters already set, such as
        // a length limit, stay in force.
        InputFilter[] existing = getFilters();
        InputFilter[] merged = new InputFilter[existing.length + filters.length];
        System.arraycopy(existing, 0, merged, 0, existing.length);
        System.arraycopy(filters, 0, merged, existing.length, filters.length);
        setFilters(merged);
    }
}
