/*
 * Shows a modal two-button prompt with a "don't remind me today" checkbox, used for the
 * phone-traffic reminder type. The constructor inflates the layout and restores the checkbox from
 * persistent storage, clearing it when the stored time is not today. Ticking or unticking the box
 * writes the flag and a timestamp back. show() either displays the dialog or, when the reminder is
 * suppressed for today and a listener is set, skips it and reports a right-button click at once.
 * The listener must therefore be set before show() for that skip to happen.
 */
package com.lornelia.gamestream.core.ui.dialog.prompt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lornelia.base.db.SPController;
import com.lornelia.base.db.SPControllerLocal;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.lornelia.gamestream.core.utils.DateTimeUtil;

public class CbPromptDialog extends AlertDialog implements View.OnClickListener {
    /**
     * 流量提醒
     */
    public static final int TYPE_PHONETRAFFIC = 1;

    private View mContentView;
    private TextView mTvContent;
    private TextView mTvLeftBtn;
    private TextView mTvRightBtn;
    private CheckBox mCbNoTip;

    /**
     * The prompt kind passed to the constructor; only TYPE_PHONETRAFFIC makes checkbox changes
     * persist and enables the auto-skip in show().
     */
    private int mType;

    /**
     * Optional; while null, clicks and checkbox changes are not reported and show() never
     * auto-skips.
     */
    private OnPhonetrafficEventListener listener;
    /**
     * Kept so show() can check whether an Activity host is finishing.
     */
    private final Context mContext;

    public CbPromptDialog(Context context, int type) {
        super(context, R.style.dl_style_prompt_dialog);
        mContext = context;
        // Neither back nor an outside touch closes the dialog, so it ends only through one of the
        // two buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.mType = type;
        init(context);
    }

    private void init(Context context) {
        mContentView = LayoutInflater.from(context)
                .inflate(R.layout.dl_dialog_cb_prompt, null);
        mTvContent = mContentView.findViewById(R.id.dl_tv_content_text);
        mTvLeftBtn = mContentView.findViewById(R.id.dl_tv_left_btn);
        mTvRightBtn = mContentView.findViewById(R.id.dl_tv_right_btn);
        mCbNoTip = mContentView.findViewById(R.id.dl_cb_no_notify);
        mTvLeftBtn.setOnClickListener(this);
        mTvRightBtn.setOnClickListener(this);
        boolean isChecked = false;

        // GameStreamActivity.IS_LOCAL picks SPControllerLocal or SPController, and every read and
        // write below repeats the same choice so the flag and its timestamp stay in one store.
        if (GameStreamActivity.IS_LOCAL) {
            isChecked = SPControllerLocal.getInstance().getBooleanValue("key_is_phonetraffic_not_notify_today", false);
        } else {
            isChecked = SPController.getInstance().getBooleanValue("key_is_phonetraffic_not_notify_today", false);
        }
        //勾选状态，存储的日期和当前日期做比较，不等于当前日期时，更改勾选状态和存储时间
        if (isChecked) {
            long time = 0L;
            if (GameStreamActivity.IS_LOCAL) {
                time = SPControllerLocal.getInstance().getLongValue("key_phonetraffic_not_notify_time", 0);
            } else {
                time = SPController.getInstance().getLongValue("key_phonetraffic_not_notify_time", 0);
            }

            // A tick from an earlier day is cleared and the timestamp moved to now; for example, a
            // box ticked yesterday is unticked today, so the prompt appears again.
            if (!DateTimeUtil.isToday(time)) {
                if (GameStreamActivity.IS_LOCAL) {
                    SPControllerLocal.getInstance().setLongValue("key_phonetraffic_not_notify_time", System.currentTimeMillis());
                    SPControllerLocal.getInstance().setBooleanValue("key_is_phonetraffic_not_notify_today", false);
                } else {
                    SPController.getInstance().setLongValue("key_phonetraffic_not_notify_time", System.currentTimeMillis());
                    SPController.getInstance().setBooleanValue("key_is_phonetraffic_not_notify_today", false);
                }
                isChecked = false;
            }
        }
        // Set before the listener is attached, so restoring the saved state neither rewrites
        // storage nor fires onCbClicked.
        mCbNoTip.setChecked(isChecked);
        mCbNoTip.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mType == TYPE_PHONETRAFFIC) {
                    if (GameStreamActivity.IS_LOCAL) {
                        SPControllerLocal.getInstance().setBooleanValue("key_is_phonetraffic_not_notify_today", isChecked);
                    } else {
                        SPController.getInstance().setBooleanValue("key_is_phonetraffic_not_notify_today", isChecked);
                    }
                    // Ticking records the current time for the next day check; unticking stores 0.
                    if (isChecked) {
                        if (GameStreamActivity.IS_LOCAL) {
                            SPControllerLocal.getInstance().setLongValue("key_phonetraffic_not_notify_time", System.currentTimeMillis());
                        } else {
                            SPController.getInstance().setLongValue("key_phonetraffic_not_notify_time", System.currentTimeMillis());
                        }
                    } else {
                        if (GameStreamActivity.IS_LOCAL) {
                            SPControllerLocal.getInstance().setLongValue("key_phonetraffic_not_notify_time", 0);
                        } else {
                            SPController.getInstance().setLongValue("key_phonetraffic_not_notify_time", 0);
                        }
                    }
                }
                // Reported for every type, even when nothing was stored.
                if (listener != null) {
                    listener.onCbClicked(isChecked);
                }
            }
        });
    }

    public void setLeftBtn(String left) {
        mTvLeftBtn.setText(left);
    }

    public void setRightBtn(String right) {
        mTvRightBtn.setText(right);
    }

    public void setOnPhonetrafficEventListener(OnPhonetrafficEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        // Auto-skip path: with the box still ticked from today and a listener present, the dialog
        // never appears and onRightBtnClicked stands in for the user's confirmation.
        if (mType == TYPE_PHONETRAFFIC && mCbNoTip.isChecked() && listener != null) {
            Log.d("CbPromptDialog", "已自动跳过并触发确认");
            listener.onRightBtnClicked();
        } else {
            try {
                // Nothing is shown when the host Activity is finishing; a non-Activity context is
                // shown without that check.
                if (mContext instanceof Activity) {
                    if (!((Activity) mContext).isFinishing()) {
                        super.show();
                        setDialogView();
                    }
                } else {
                    super.show();
                    setDialogView();
                }
            } catch (Exception e) {
            }
        }
    }

    private void setDialogView() {
        // Runs after super.show() so this layout replaces the one AlertDialog installs when first
        // shown; width is fixed to 290dp converted to pixels and height wraps the content.
        getWindow().setContentView(mContentView);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = CommonUtils.dip2px(getContext(), 290);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setAttributes(layoutParams);
    }

    @Override
    public void onClick(View v) {
        // The listener hears of the click before the dialog closes; with no listener either button
        // only closes it.
        if (v.equals(mTvLeftBtn)) {
            if (listener != null) {
                listener.onLeftBtnClicked();
            }
            dismiss();
        } else if (v.equals(mTvRightBtn)) {
            if (listener != null) {
                listener.onRightBtnClicked();
            }
            dismiss();
        }
    }

    public interface OnPhonetrafficEventListener {
        void onLeftBtnClicked();

        void onRightBtnClicked();

        void onCbClicked(boolean isChecked);
    }
}
