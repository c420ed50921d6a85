/*
 * Dim dialog that asks for a room password of at least three characters and reports the result
 * through one SimpleCallback1. Submit passes the typed text on only when it is long enough;
 * otherwise it shows a hint toast and the dialog stays open. Any dismiss not started by
 * normalDismiss also calls the callback, with the text or an empty string, so the caller learns of
 * a cancel.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.R2;
import com.lanvivia.voicemodel.base.dialog.CommonDimDialog;
import com.lanvivia.voicemodel.callback.SimpleCallback1;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.lanvivia.voicemodel.utils.Utils;

public class InputRoomPwdDialog extends CommonDimDialog {
    @BindView(R2.id.et_pwd)
    EditText mEtPwd;
    private SimpleCallback1<String> mSimpleCallback;

    /**
     * normalDismiss sets this to skip the callback in dismiss, and nothing resets it.
     */
    private boolean mNormalDismiss;

    public InputRoomPwdDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_input_room_pwd);
    }

    public InputRoomPwdDialog setSimpleCallback(SimpleCallback1<String> simpleCallback) {
        mSimpleCallback = simpleCallback;
        return this;
    }


    @OnClick({R2.id.tv_cancel, R2.id.tv_submit})
    public void click(View view) {
        int i = view.getId();
        if (i == R.id.tv_cancel) {
            // Clearing the field first makes the dismiss that follows report an empty string.
            mEtPwd.setText("");
            dismiss();
        } else if (i == R.id.tv_submit) {
            String pwd = mEtPwd.getText().toString();
            // For example, "ab" (length 2) is refused with a toast, while "abc" is passed to the
            // callback.
            if (pwd.length() < 3) {
                ToastUtil.show(Utils.getString(R.string.voice_text_pwd_create_hint));
                return;
            }
            if (mSimpleCallback != null) {
                mSimpleCallback.callback(pwd);
            }
        }
    }

    @Override
    public void dismiss() {
        if (!mNormalDismiss) {
            String s = mEtPwd.getText().toString();
            int length = s.length();
            if (mSimpleCallback != null) {
                // For example, "12" is reported as "" and "1234" as "1234".
                mSimpleCallback.callback(length < 3 ? "" : s);
            }
        }

        super.dismiss();
    }

    public void normalDismiss() {
        mNormalDismiss = true;
        dismiss();
    }
}
