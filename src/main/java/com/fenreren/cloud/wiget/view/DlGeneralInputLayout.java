/*
 * Form row with a title and an input field, set up from XML attributes for title, hint and phone
 * input type. checkPhoneNumber reads the trimmed input and shows a toast and returns false when
 * the input is empty or is not eleven digits starting with 1. Otherwise it returns true.
 */
package com.fenreren.cloud.wiget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenreren.cloud.R;
import com.lornelia.dlbaselib.util.ToastUtil;

import java.util.regex.Pattern;

/**
 * 表单输入行：标题 + 输入框；手机号输入可校验
 */
public class DlGeneralInputLayout extends LinearLayout {

    /**
     * Matches exactly eleven digits whose first digit is 1; a ten-digit entry fails.
     */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private final EditText mEtInput;

    public DlGeneralInputLayout(Context context) {
        this(context, null);
    }

    public DlGeneralInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_dl_general_input, this, true);
        TextView tvTitle = findViewById(R.id.tv_input_title);
        mEtInput = findViewById(R.id.et_input);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DlGeneralInputLayout);
        tvTitle.setText(ta.getString(R.styleable.DlGeneralInputLayout_dgi_title));
        mEtInput.setHint(ta.getString(R.styleable.DlGeneralInputLayout_dgi_hint));
        // Only the keyboard type changes here; the owner still has to call checkPhoneNumber to
        // validate.
        if (ta.getBoolean(R.styleable.DlGeneralInputLayout_dgi_phone, false)) {
            mEtInput.setInputType(InputType.TYPE_CLASS_PHONE);
        }
        // TypedArray objects are pooled, so this one is recycled once all attributes are read.
        ta.recycle();
    }

    public String getInputStr() {
        // Leading and trailing spaces are dropped, so input made only of spaces counts as empty.
        return mEtInput.getText().toString().trim();
    }

    public boolean checkPhoneNumber() {
        return checkPhoneNumber(-1);
    }

    /**
     * @param which 0 原手机号，1 新手机号，其他 手机号
     * @return 输入是否为 11 位手机号；不是时提示
     */
    public boolean checkPhoneNumber(int which) {
        String phone = getInputStr();
        // which picks the label inserted into both toast messages. 0 and 1 have their own strings;
        // any other value, such as the -1 from the no-argument overload, uses the generic one.
        int name = which == 0 ? R.string.input_old_phone : which == 1 ? R.string.input_new_phone : R.string.input_phone;
        // Empty input is tested first so it gets its own message instead of the invalid-format
        // one.
        if (phone.isEmpty()) {
            ToastUtil.show(getContext().getString(R.string.input_phone_empty, getContext().getString(name)));
            return false;
        }
        if (!PHONE.matcher(phone).matches()) {
            ToastUtil.show(getContext().getString(R.string.input_phone_invalid, getContext().getString(name)));
            return false;
        }
        return true;
    }
}
