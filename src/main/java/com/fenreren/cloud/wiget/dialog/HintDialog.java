/*
 * Shows a hint message with left and right buttons and an optional countdown that relabels the
 * right button every second and closes the dialog when it runs out. show() records the right
 * button's base label and, if counting is on, starts a background thread running run(), which
 * invokes changeTimeCountTextUI and finally timeoutUI by name through LooperUtil. Clicks, timeout
 * and dismiss share mIsCountTime: dismiss clears it, which ends the loop at its next check, and
 * restores the base label and the default count. The listener receives TYPE_LEFTBTN, TYPE_RIGHTBTN
 * or TYPE_TIMEOUT only after the dialog has been dismissed.
 */
package com.fenreren.cloud.wiget.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.beltetra.matisse.utils.LooperUtil;
import com.fenreren.cloud.R;

public class HintDialog extends BaseHintDialog implements View.OnClickListener, Runnable {
    public static final int TYPE_LEFTBTN = 1;
    public static final int TYPE_RIGHTBTN = 2;
    public static final int TYPE_TIMEOUT = 3;
    public static final int TIMEOUT_LEN = 60;
    private final TextView mContentView;
    private final Button mLeftBtn;
    private final Button mRightBtn;
    private OnHintBtnClickedListener mListener;
    private OnTimeOutListener mTimeListener;
    private Context mContext;
    private Object mTag;
    /**
     * Volatile because the countdown thread reads it while clicks and dismiss clear it from
     * another thread.
     */
    private volatile boolean mIsCountTime;//是否进行倒数
    private String mTimeCountStr; //倒数文本
    private int mTimeCount = TIMEOUT_LEN; //总计秒数
    private int mOldTimeCount; //上次显示的秒数
    /**
     * Right button label without any countdown suffix, taken in show() and put back in dismiss().
     */
    private String mRightBtnStr;


    public HintDialog(Context context) {
        super(context, R.layout.dialog_hint);
        setTitle(getString(R.string.hint));
        mContext = context;
        mContentView = (TextView) findView(R.id.dialog_hint_content);
        mLeftBtn = (Button) findView(R.id.dialog_hint_leftBtn);
        mRightBtn = (Button) findView(R.id.dialog_hint_rightBtn);
        mLeftBtn.setOnClickListener(this);
        mRightBtn.setOnClickListener(this);
    }


    /**
     * 是否需要开启按钮倒数
     *
     * @param isRun 是否倒数
     */
    public void setIsCountTime(boolean isRun) {
        mIsCountTime = isRun;
        // The format text is loaded only once and receives the remaining seconds as its single
        // format argument.
        if (mTimeCountStr == null) {
            mTimeCountStr = getString(R.string.timeCountText);
        }
    }

    /**
     * 设置倒数秒数
     *
     * @param countTime
     */
    public void setCountTime(int countTime) {
        mTimeCount = countTime;
    }

    /**
     * Returns the seconds remaining; the countdown thread decrements it, so it can briefly read -1
     * just before the timeout.
     */
    public int getCountTime() {
        return mTimeCount;
    }

    /**
     * 获取旧的超时时间
     *
     * @return
     */
    public int getOldCountTime() {
        return mOldTimeCount;
    }

    public void setHint(CharSequence hint) {
        if (hint == null) {
            return;
        }
        mContentView.setText(hint);
    }

    public void setHint(String hint, int gravity) {
        if (hint == null) {
            return;
        }
        mContentView.setText(hint);
        mContentView.setGravity(gravity);
    }

    public String getHint() {
        return mContentView.getText().toString();
    }

    public void setBtnName(String leftStr, String rightStr) {
        if (leftStr != null) {
            mLeftBtn.setText(leftStr);
        }
        if (rightStr != null) {
            mRightBtn.setText(rightStr);
        }
    }

    /**
     * 设置左边按钮可用状态
     *
     * @param isEnable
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

    /**
     * 设置左边按钮字体颜色
     *
     * @param color
     */
    public void setLeftBtnTextColor(int color) {
        mLeftBtn.setTextColor(color);
    }

    /**
     * 设置右边按钮字体颜色
     *
     * @param color
     */
    public void setRightBtnTextColor(int color) {
        mRightBtn.setTextColor(color);
    }

    public void setTag(Object tag) {
        mTag = tag;
    }

    public Object getTag() {
        return mTag;
    }

    @Override
    public void show() {
        super.show();
        String temp = mRightBtn.getText().toString();
        // Everything from the first '(' on is dropped so a label that already carries a countdown
        // suffix is not extended twice, e.g. "OK(12)" becomes "OK".
        mRightBtnStr = temp.contains("(") ? temp.substring(0, temp.indexOf("(")) : temp;
        // Counting must be enabled through setIsCountTime before show(); enabling it later starts
        // no thread.
        if (mIsCountTime) {
            new Thread(this).start();
        }
    }

    @Override
    public void dismiss() {
        try {
            // With a finishing Activity nothing happens at all, so the flag, the count and the
            // label keep their values.
            if (isAcAlive()) {
                super.dismiss();
                mIsCountTime = false;
                // The count goes back to TIMEOUT_LEN, not to a value passed to setCountTime, so a
                // custom count has to be set again before the next show().
                mTimeCount = TIMEOUT_LEN;
                mRightBtn.setText(mRightBtnStr);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    private boolean isAcAlive() {
        // Contexts that are not an Activity are always treated as alive.
        return mContext instanceof Activity ? !((Activity) mContext).isFinishing() : true;
    }

    @Override
    public void onClick(View v) {
        // Both branches dismiss before notifying, so a listener that shows the dialog again finds
        // the reset count and label.
        if (v.getId() == R.id.dialog_hint_leftBtn) {
            dismiss();
            if (mListener != null) {
                mListener.onHintBtnClicked(TYPE_LEFTBTN);
            }

        } else if (v.getId() == R.id.dialog_hint_rightBtn) {
            dismiss();
            if (mListener != null) {
                mListener.onHintBtnClicked(TYPE_RIGHTBTN);
            }
        }

    }

    /**
     * 设置按钮监听接口
     *
     * @param listener
     */
    public void setOnHintBtnClickedListener(OnHintBtnClickedListener listener) {
        mListener = listener;
    }

    /**
     * 改变文字
     */
    protected void changeTimeCountTextUI() {
        if (!mIsCountTime) {
            return;
        }
        // Records the shown value for getOldCountTime; with mTimeCount at 60 the label becomes the
        // base label followed by the format text filled with 60.
        mOldTimeCount = mTimeCount;
        String temp = mRightBtnStr + String.format(mTimeCountStr, mTimeCount);
        mRightBtn.setText(temp);
    }

    protected void timeoutUI() {
        // Returns early when the dialog was already dismissed and counting stopped before this
        // call ran.
        if (!mIsCountTime) {
            return;
        }
        dismiss();
        if (mListener != null) {
            mListener.onHintBtnClicked(TYPE_TIMEOUT);
        }
    }

    @Override
    public void run() {
        // With the default 60 the loop shows 60 down to 0, one value per second, and times out
        // after about 61 seconds once the count reaches -1.
        while (mIsCountTime) {
            if (mTimeCount >= 0) {
                // Both UI methods are looked up by name, so renaming changeTimeCountTextUI or
                // timeoutUI breaks the countdown.
                LooperUtil.call(this, "changeTimeCountTextUI");
                SystemClock.sleep(1000);
                mTimeCount--;
                continue;
            }
            LooperUtil.call(this, "timeoutUI");
            // onTimeOut is called on this background thread directly, not through LooperUtil.
            if (mTimeListener != null) mTimeListener.onTimeOut();
            break;
        }
    }

    /**
     * Dilaog按钮点击监听接口
     */
    public interface OnHintBtnClickedListener {
        /**
         * @param btnType {@link #TYPE_LEFTBTN}, {@link #TYPE_RIGHTBTN}, {@link #TYPE_TIMEOUT}
         */
        void onHintBtnClicked(int btnType);
    }

    public void setTimeListener(OnTimeOutListener listener) {
        mTimeListener = listener;
    }

    public interface OnTimeOutListener {
        void onTimeOut();
    }
}
