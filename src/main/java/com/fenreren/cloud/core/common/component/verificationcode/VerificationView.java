/*
 * An EditText that takes digits only, is capped at five characters by a length filter, and reports
 * every text change to one optional listener. The TextWatcher added in the constructor calls
 * onVerificationEntered with the whole text when the length reaches five, and onClear for any
 * other length. So deleting one digit from a complete code clears it. showKeyboard focuses the
 * field and asks the input method to show the soft keyboard.
 */
package com.fenreren.cloud.core.common.component.verificationcode;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 短信验证码输入框：输满 5 位数字时回调，删改时清除
 */
public class VerificationView extends EditText {
    /**
     * Both the input filter and the completion check read this value, so changing it moves them
     * together.
     */
    private static final int CODE_LENGTH = 5;
    private OnVerificationEnterListener mListener;

    public interface OnVerificationEnterListener {
        void onVerificationEntered(String verificationCode);

        void onClear();
    }

    public VerificationView(Context context) {
        this(context, null);
    }

    public VerificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // With no listener, changes are ignored. A listener set later only hears changes
                // made after it is set.
                if (mListener == null) {
                    return;
                }
                // The length filter keeps text at five or less, so an equality test catches each
                // complete code. For example, pasting "123456" is cut to "12345" and fires once.
                if (s.length() == CODE_LENGTH) {
                    mListener.onVerificationEntered(s.toString());
                } else {
                    mListener.onClear();
                }
            }
        });
    }

    public void setOnVerificationListener(OnVerificationEnterListener listener) {
        mListener = listener;
    }

    public void showKeyboard() {
        requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null; then the field is only focused.
        if (imm != null) {
            imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
