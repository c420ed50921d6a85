/*
 * Asks the user to re-enter the safety code: on creation it decrypts the stored code read through
 * SPUtils, and OK compares the typed text against it. A match with a listener set calls the
 * listener and saves whether the box was checked plus the time of that choice; any match then
 * closes the dialog. A mismatch shows a toast and keeps the dialog open. isShowVerify reads those
 * two saved values to decide whether verification is due.
 */
package com.fenreren.cloud.app.accountassistant.safetycode;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lornelia.dlbaselib.util.EncryptUtil;
import com.lornelia.gamestream.core.widget.toast.XToastUtil;
import com.fenreren.cloud.R;
import com.fenreren.cloud.util.SPUtils;

public class SafetyCodeVerifyDialog extends Dialog  {

    private String mSafetyCode;
    private EditText mEdtSafetyCode;
    private CheckBox mCheckBox;
    private OnVerifyFinishListener listener;


    public SafetyCodeVerifyDialog(Context context) {
        super(context, R.style.dl_style_base_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_safetycode_verify);
        // With both turned off, only the two buttons can close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        // The code is read once per onCreate, so a code changed later is not seen by this
        // instance.
        mSafetyCode = EncryptUtil.decrypt((String) SPUtils.get(getContext(), "key_safety_code", ""));
        mEdtSafetyCode = (EditText) findViewById(R.id.safetycode_verify_id_code);
        mCheckBox = (CheckBox) findViewById(R.id.safetycode_verify_id_check);
        Button btnCancel = (Button) findViewById(R.id.safetycode_verify_id_cancel);
        Button btnOk = (Button) findViewById(R.id.safetycode_verify_id_ok);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input never passes, whatever the stored code is.
                if (mEdtSafetyCode.getText() != null && TextUtils.isEmpty(mEdtSafetyCode.getText().toString()) == false &&
                        mEdtSafetyCode.getText().toString().equals(mSafetyCode)) {
                    if (listener != null) {
                        listener.verifyFinish();
                        boolean isNoSafetyCode = mCheckBox.isChecked();
                        SPUtils.put(getContext(), "key_safety_code_24_noverify", isNoSafetyCode);
                        // The time is saved only when skipping is chosen; otherwise 0L is stored.
                        if (isNoSafetyCode)
                        SPUtils.put(getContext(), "key_safety_code_checked_time", System.currentTimeMillis());
                        else SPUtils.put(getContext(), "key_safety_code_checked_time",0L);
                    }
                    dismiss();
                } else {
                    XToastUtil.getInstance().show(getContext(), getContext().getString(R.string.safety_code_input_correct));
                }

            }
        });
        // The box starts checked whenever isShowVerify returns true.
        mCheckBox.setChecked(isShowVerify(getContext()));
    }

    public void setOnVerifyFinishListener(OnVerifyFinishListener listener) {
        this.listener = listener;
    }

    public interface OnVerifyFinishListener
    {
         void verifyFinish();
    }

    public static boolean isShowVerify(Context context)
    {
        boolean isCheck = (boolean) SPUtils.get(context, "key_safety_code_24_noverify", false);

        long checkedTime = (long) SPUtils.get(context, "key_safety_code_checked_time",0L);
        // Checked 30 minutes ago gives 1,800,000 ms, and 1,800,000 / 3,600,000 = 0, so the result
        // is false; 90 minutes gives 1, so it is true. A stored time of 0L makes the difference
        // the whole current epoch time, which is always at least an hour.
        long suplus = System.currentTimeMillis() - checkedTime;
        // verification is needed unless skipping was chosen less than an hour ago
        return  !isCheck || suplus / (3600 * 1000) >= 1;

    }
}
