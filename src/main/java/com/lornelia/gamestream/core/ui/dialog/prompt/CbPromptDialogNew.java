/*
 * Shows the phone-traffic reminder with three actions (continue, free flow, change network) and a
 * "don't remind me today" checkbox. Constructor flags decide whether the free-flow action and its
 * divider appear and which of two prompt texts is used. The checkbox is restored from persistent
 * storage at construction, reset when its timestamp is not today, and written back with a
 * timestamp on every change. show() only guards against a finishing Activity host and does not
 * read the checkbox, so callers decide whether to show at all. Each action reports to the listener
 * and then dismisses the dialog.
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

public class CbPromptDialogNew extends AlertDialog implements View.OnClickListener {
    /**
     * 流量提醒
     */
    public static final int TYPE_PHONE_TRAFFIC = 1;

    private View mContentView;
    private TextView mTvDialogContent;
    private TextView mTvContinueUse;
    private TextView mTvNeedFreeFlow;
    private TextView mTvChangeNetWork;
    private CheckBox mCbNoTip;
    private View mViewLine;

    /**
     * Only TYPE_PHONE_TRAFFIC makes checkbox changes persist to storage.
     */
    private int mType;

    /**
     * Optional; while null, any click only dismisses and checkbox changes are not reported.
     */
    private OnPhoneTrafficEventListener listener;
    private final Context mContext;

    public CbPromptDialogNew(Context context, int type, boolean isShowFreeFlow, boolean isShowAnotherTv) {
        super(context, R.style.dl_style_prompt_dialog);
        mContext = context;
        setCancelable(false);
        // Neither back nor an outside touch closes it, so the dialog ends only through one of the
        // three actions.
        setCanceledOnTouchOutside(false);
        this.mType = type;
        init(context, isShowFreeFlow, isShowAnotherTv);
    }

    private void init(Context context, boolean isShowFreeFlow, boolean isShowAnotherTv) {
        mContentView = LayoutInflater.from(context)
                .inflate(R.layout.dl_dialog_cb_prompt_new, null);
        mTvContinueUse = mContentView.findViewById(R.id.dl_tv_continue_use);
        mTvDialogContent = mContentView.findViewById(R.id.tv_dialog_content);
        mTvNeedFreeFlow = mContentView.findViewById(R.id.dl_tv_need_free_flow);
        mTvChangeNetWork = mContentView.findViewById(R.id.dl_tv_change_network);
        mCbNoTip = mContentView.findViewById(R.id.dl_cb_no_notify);
        mViewLine = mContentView.findViewById(R.id.dl_v_line);
        mTvContinueUse.setOnClickListener(this);
        mTvNeedFreeFlow.setOnClickListener(this);
        mTvChangeNetWork.setOnClickListener(this);

        // With isShowFreeFlow false, the free-flow action and its divider are both GONE and take
        // no space in the layout.
        mTvNeedFreeFlow.setVisibility(isShowFreeFlow ? View.VISIBLE : View.GONE);
        mViewLine.setVisibility(isShowFreeFlow ? View.VISIBLE : View.GONE);
        // isShowAnotherTv picks the alternative prompt string; otherwise the default text is used.
        mTvDialogContent.setText(isShowAnotherTv ? context.getString(R.string.dl_traffic_prompt_content_another) : context.getString(R.string.dl_traffic_prompt_content));
        boolean isChecked = false;
        // GameStreamActivity.IS_LOCAL chooses the store, and every access below repeats that
        // choice so the flag and timestamp are kept together.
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

            // A stale tick is cleared and its timestamp moved to now; for example, a box ticked
            // yesterday starts unticked today.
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
        // Restored before the listener is attached, so this neither writes storage nor fires
        // onCbClicked.
        mCbNoTip.setChecked(isChecked);
        mCbNoTip.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mType == TYPE_PHONE_TRAFFIC) {
                    if (GameStreamActivity.IS_LOCAL) {
                        SPControllerLocal.getInstance().setBooleanValue("key_is_phonetraffic_not_notify_today", isChecked);
                    } else {
                        SPController.getInstance().setBooleanValue("key_is_phonetraffic_not_notify_today", isChecked);
                    }
                    // Ticking stores the current time for the next day check; unticking stores 0.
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
                // Reported for every type, whether or not anything was stored.
                if (listener != null) {
                    listener.onCbClicked(isChecked);
                }
            }
        });
    }

    public void setOnPhoneTrafficEventListener(OnPhoneTrafficEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        try {
            // Nothing is shown when the host Activity is finishing; any exception thrown while
            // showing is caught and leaves the dialog hidden.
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

    private void setDialogView() {
        // Called after super.show() so this layout replaces AlertDialog's own; width is 290dp
        // converted to pixels and height wraps the content.
        getWindow().setContentView(mContentView);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = CommonUtils.dip2px(getContext(), 290);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setAttributes(layoutParams);
    }

    @Override
    public void onClick(View v) {
        // With no listener, any click simply closes the dialog.
        if (listener == null) {
            dismiss();
            return;
        }
        // A view matching none of the three actions skips the callbacks and falls through to
        // dismiss.
        if (v.equals(mTvContinueUse)) {
            listener.onContinueClicked();
        } else if (v.equals(mTvNeedFreeFlow)) {
            listener.onNeedFreeClicked();
        } else if (v.equals(mTvChangeNetWork)) {
            listener.onChangeClicked();
        }

        dismiss();
    }

    /**
     * onCbClicked fires on each checkbox change after construction; the other three fire just
     * before the dialog dismisses.
     */
    public interface OnPhoneTrafficEventListener {
        void onContinueClicked();

        void onNeedFreeClicked();

        void onChangeClicked();

        void onCbClicked(boolean isChecked);
    }
}
