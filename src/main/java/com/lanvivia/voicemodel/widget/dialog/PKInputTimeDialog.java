/*
 * Shows a centered dialog where the user types a whole number of minutes from 0 to 15 and passes
 * the accepted text to an OnInputValueListener. The caller sets the label mode with inputType and
 * the callback with setOnListener before calling show. show then picks the label for mode 0 or for
 * any other value, and clears the field. The input filter limits what can be typed. The OK handler
 * rejects empty text and values that fail the comparison with "1" before it calls back and
 * dismisses.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.utils.BigDecimalTools;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.lanvivia.voicemodel.utils.Utils;

/**
 * des:语聊房pk设置时长弹框
 */
public class PKInputTimeDialog extends Dialog {
    private EditText etTimer;
    //声明是对活动还是对惩罚计时
    private int mType = 0;
    private TextView tvInputType, tvOk;
    private LinearLayout llClose;
    private OnInputValueListener listener;

    public interface OnInputValueListener {
        void onValue(String minute);
    }

    public PKInputTimeDialog(Context context) {
        super(context, R.style.dark_CommonDialog);
        initView(context);
    }

    /**
     * Takes effect only at the next show(), which reads mType to choose the label: 0 selects the
     * activity label and any other value selects the punishment label.
     */
    public void inputType(int type) {
        this.mType = type;
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_pk_input_time, null);
        etTimer = (EditText) view.findViewById(R.id.et_timer);
        tvInputType = (TextView) view.findViewById(R.id.tv_input_type);
        tvOk = (TextView) view.findViewById(R.id.tv_ok);
        llClose = (LinearLayout) view.findViewById(R.id.ll_close);
        initEvent();
        setContentView(view);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Width is the screen width minus 104 dp, which leaves 52 dp on each side.
        layoutParams.width = ScreenUtil.getScreenW() - ScreenUtil.dp2px(104);
        layoutParams.gravity = Gravity.CENTER;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(layoutParams);
    }

    @Override
    public void show() {
        super.show();
        if (mType == 0) {
            tvInputType.setText(Utils.getString(R.string.voice_pk_input_activity_minute));
        } else {
            tvInputType.setText(Utils.getString(R.string.voice_pk_input_punish_minute));
        }
        // Clearing the field after super.show() means a reused dialog never shows the previous
        // entry.
        etTimer.setText("");
    }

    public void setOnListener(OnInputValueListener listener) {
        this.listener = listener;
    }

    private void initEvent() {
        // setFilters replaces any filters from the layout, so this filter is the only one applied.
        etTimer.setFilters(new InputFilter[]{new MyInputFilter()});
        llClose.setOnClickListener(view -> dismiss());
        tvOk.setOnClickListener(view -> {
            String inputData = etTimer.getText().toString();
            if (TextUtils.isEmpty(inputData)) {
                return;
            }
            // Text that fails the comparison with "1" is cleared with a toast and never reaches
            // the listener, and the dialog stays open.
            if (!BigDecimalTools.compareTo(inputData, "1")) {
                etTimer.setText("");
                ToastUtil.show(R.string.voice_text_input_above_0);
                return;
            }
            if (this.listener != null) {
                this.listener.onValue(inputData);
            }
            dismiss();
        });
    }

    //只能输入0-15整数
    private class MyInputFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                   int dstart, int dend) {
            try {
                // An empty source is a deletion, and it is always allowed.
                if ("".equals(source)) {
                    return source;
                }
                //已输入一位
                if (dest.length() == 1) {
                    // Builds the text as it would read after the edit. With dest "1", typing "5"
                    // gives 15 and is kept, while typing "6" gives 16 and is refused by returning
                    // an empty string.
                    int sumText = Integer.parseInt(dest.subSequence(0, dstart).toString()
                            + source.subSequence(start, end) + dest.subSequence(dend, dest.length()));
                    if (sumText > 15) {
                        return "";
                    }
                } else if (dest.length() > 1) {
                    // Once two characters are present, any further non-empty change is refused,
                    // which caps the field at two digits.
                    return "";
                }
            } catch (Exception e) {
                // A parse failure is only logged, and the edit is then let through unchanged.
                e.printStackTrace();
            }
            return source;
        }
    }
}
