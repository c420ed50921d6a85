/*
 * Feedback dialog with a phone field, a game-name field and two buttons, built on BaseHintDialog
 * with its own layout. The left button dismisses and reports TYPE_LEFTBTN with empty strings. The
 * right button requires both fields to be non-empty, showing a toast and keeping the dialog open
 * otherwise, then dismisses and reports TYPE_RIGHTBTN with the text. A dismiss listener empties
 * both fields after each dismissal, and showDialog() shows the dialog with the soft keyboard
 * requested.
 */
package com.fenreren.cloud.wiget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.lornelia.dlbaselib.util.ToastUtil;
import com.fenreren.cloud.R;

public class FeedbackGameDialog extends BaseHintDialog implements
        View.OnClickListener {

    /**
     * Kept only so dismiss() can check whether a hosting Activity is finishing.
     */
    private Context mContext;
    public static final int TYPE_LEFTBTN = 1;
    public static final int TYPE_RIGHTBTN = 2;

    /**
     * Opaque value for callers. The dialog itself never reads it.
     */
    private Object mTag;

    private final Button mLeftBtn;
    private final Button mRightBtn;
    private OnHintBtnClickedListener mListener;

    EditText mEdPhone;
    EditText mEdGameName;


    public FeedbackGameDialog(Context context) {
        super(context, R.layout.dialog_feedback_game);
        mContext = context;
        // Views are looked up right after the super constructor, which received the layout id.
        mLeftBtn = (Button) findView(R.id.dialog_hint_leftBtn);
        mRightBtn = (Button) findView(R.id.dialog_hint_rightBtn);
        mEdPhone = (EditText) findView(R.id.dialog_feedback_game_ed_phone);
        mEdGameName = (EditText) findView(R.id.dialog_feedback_game_ed_gamestr);
        mLeftBtn.setOnClickListener(FeedbackGameDialog.this);
        mRightBtn.setOnClickListener(FeedbackGameDialog.this);

        // Runs after every dismissal, so the next show starts with empty fields.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mEdPhone.setText(null);
                mEdGameName.setText(null);
            }
        });
    }

    public void setBtnName(String leftName, String rightName) {
        if (leftName != null) {
            mLeftBtn.setText(leftName);
        }
        if (rightName != null) {
            mRightBtn.setText(rightName);
        }
    }

    /**
     * Toggles both enabled and clickable and switches the text colour to match: black when
     * enabled, gray when disabled.
     */
    public void setLeftBtnEnable(boolean isEnable) {
        mLeftBtn.setEnabled(isEnable);
        mLeftBtn.setClickable(isEnable);
        if (isEnable) {
            mLeftBtn.setTextColor(getColor(R.color.black));
        } else {
            mLeftBtn.setTextColor(getColor(R.color.gray_text));
        }
    }

    public void setLeftBtnTextColor(int color) {
        mLeftBtn.setTextColor(color);
    }

    public void setRightBtnTextColor(int color) {
        mRightBtn.setTextColor(color);
    }


    public void setTag(Object tag) {
        this.mTag = tag;
    }

    public Object getTag() {
        return mTag;
    }

    /**
     * Dismissal is skipped while the Activity is finishing. Any exception from dismissing is
     * printed and swallowed.
     */
    @Override
    public void dismiss() {
        try {
            if (isAcAlive()) {
                super.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Contexts that are not an Activity count as alive.
     */
    private boolean isAcAlive() {
        if (mContext instanceof Activity) {
            return !((Activity) mContext).isFinishing();
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_hint_leftBtn) {
            // The listener is called after dismiss(), with empty strings for both values.
            dismiss();
            if (mListener != null) {
                mListener.onHintBtnClicked(TYPE_LEFTBTN, "", "");
            }
        } else if (v.getId() == R.id.dialog_hint_rightBtn) {
            // Both texts are read before dismiss(), so clearing the fields on dismissal cannot
            // change what the listener receives.
            String phone = mEdPhone.getText().toString();
            String gameStr = mEdGameName.getText().toString();

            // The phone is checked first, so at most one toast appears per click.
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.show("手机号码不能为空");
                return;
            }

            if (TextUtils.isEmpty(gameStr)) {
                ToastUtil.show("游戏名称不能为空");
                return;
            }


            dismiss();
            if (mListener != null) {
                mListener.onHintBtnClicked(TYPE_RIGHTBTN, phone, gameStr);
            }
        }
    }

    public void setOnHintBtnClickedListener(OnHintBtnClickedListener listener) {
        this.mListener = listener;
    }

    public interface OnHintBtnClickedListener {
        // type = TYPE_LEFTBTN or TYPE_RIGHTBTN
        void onHintBtnClicked(int type, String phone,String game);
    }

    public void showDialog() {
        show();
        // Runs after show() so the window exists. Clearing these flags lets the window take focus
        // and the input method, and the soft-input state asks for the keyboard to open.
        getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

}
