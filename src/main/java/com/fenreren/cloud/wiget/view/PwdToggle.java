/*
 * Provides a compound password input made of an EditText, a show or hide toggle, a clickable text
 * and a bottom line. The class is its own listener for all of them. The toggle switches the input
 * type between visible and hidden password, focus changes and text clicks go to optional
 * callbacks, and every edit passes through a filter that strips disallowed characters and trims
 * whitespace. Input length is capped at 15 when the view is built, and callers can change the cap.
 */
package com.fenreren.cloud.wiget.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.fenreren.cloud.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class PwdToggle extends LinearLayout implements ToggleButton.OnCheckedChangeListener, View.OnFocusChangeListener, View.OnClickListener, TextWatcher {

    private EditText edtPsw;
    private ToggleButton togglePsw;
    private TextView tvText;
    private OnTextClickListener clickListener;
    private PwdToggle.OnInputFocusChangeListener listener;
    private View line;

    public PwdToggle(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as root attaches the children before initView looks them up by id.
        LayoutInflater.from(context).inflate(R.layout.view_psw_input, this);
        initView();
    }

    public void setHint(String hint) {
        edtPsw.setHint(hint);
    }

    public void setHintColor(int color) {
        edtPsw.setHintTextColor(color);
    }

    private void initView() {
        edtPsw = findViewById(R.id.view_id_psw_input);
        togglePsw = findViewById(R.id.view_id_psw_toggle);
        tvText = findViewById(R.id.view_id_psw_text);
        line = findViewById(R.id.bottom_line);
        togglePsw.setOnCheckedChangeListener(this);
        tvText.setOnClickListener(this);
        edtPsw.addTextChangedListener(this);
        edtPsw.setOnFocusChangeListener(this);
        // Default cap; a later setEditMaxLength call replaces it.
        setEditMaxLength(15);
    }

    public void setToggleBackground(int resId) {
        togglePsw.setBackgroundDrawable(getResources().getDrawable(resId));
    }

    public void setColor(int color,Drawable drawable){
        edtPsw.setHintTextColor(color);
        line.setBackground(drawable);
    }

    public void setLeftDrawable(Drawable drawable){
        // A null drawable leaves the current drawables as they are.
        if(drawable==null){
            return;
        }
        // Sets only the left drawable and clears the top, right and bottom ones.
        edtPsw.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
    }

    public void setTextVisible(int visible) {
        tvText.setVisibility(visible);
    }

    public void setTextView(String text) {
        tvText.setText(text);
    }

    public void setTextViewTextColor(int resourceId) {
        tvText.setTextColor(getResources().getColor(resourceId));
    }

    public void setEditTextHintColor(int resourceId){
        edtPsw.setHintTextColor(getResources().getColor(resourceId));
    }

    public void setOnTextClickListener(OnTextClickListener listener) {
        this.clickListener = listener;
    }

    public String getInputPsw() {
        return edtPsw.getText().toString();
    }

    /**
     * 设置最大输入长度
     */
    public void setEditMaxLength(int editMaxLength) {
        // setFilters replaces any filters set in the layout, so after this call the length limit
        // is the only filter.
        InputFilter[] filterArray = new InputFilter[]{new InputFilter.LengthFilter(editMaxLength)};
        edtPsw.setFilters(filterArray);//设置最大长度
    }

    public void setEdtTextTextColor(int color){
        edtPsw.setTextColor(getResources().getColor(color));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked means the password is shown in plain text.
        if (isChecked) {
            edtPsw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            edtPsw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // Changing the input type can move the cursor, so it is put back at the end of the text.
        edtPsw.setSelection(edtPsw.getText().length());
    }

    public interface OnInputFocusChangeListener {
        void onFocused();

        void onDisFocused();
    }

    public void setOnInputFocusChangeListener(OnInputFocusChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // With no listener set, focus changes are ignored.
        if (listener == null) {
            return;
        }
        if (hasFocus) {
            listener.onFocused();
        } else {
            listener.onDisFocused();
        }
    }

    @Override
    public void onClick(View v) {
        if (clickListener == null) {
            return;
        }
        // Called only when a listener has been set.
        clickListener.onTextClick();
    }

    public interface OnTextClickListener {
        void onTextClick();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The whole field is re-read and filtered, not just the changed range.
        String editable = edtPsw.getText().toString();
        String str = stringFilter(editable.toString());
        // The field is rewritten only when filtering changed the text, so the nested onTextChanged
        // that setText triggers finds equal text and stops. Example: typing "a b" gives "ab",
        // which is set once; the nested pass sees "ab" and does nothing.
        if (!editable.equals(str)) {
            edtPsw.setText(str);
            //设置新的光标所在位置
            edtPsw.setSelection(str.length());
        }
    }

    /**
     * 过滤不合法的字符
     *
     * @param str 输入的文字
     * @return 去掉不合法字符并去除首尾空白后的文字
     * @throws PatternSyntaxException 正则表达式不合法时
     */
    private String stringFilter(String str) throws PatternSyntaxException {
        // A negated character class: any character outside ASCII letters, digits, the listed ASCII
        // punctuation and the listed full-width punctuation matches and is removed, including
        // spaces and other Chinese characters.
        String regEx = "[^A-Za-z0-9`~!@#$%^&*()+=|{}':;',\\[\\].\\\\<>/?~！@#￥%……&*（）——+|{}【】‘；：”“'。，、？]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        // Removal comes first and trim second, so the result never has leading or trailing
        // whitespace.
        return m.replaceAll("").trim();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
