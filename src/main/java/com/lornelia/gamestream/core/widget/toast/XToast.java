/*
 * Collects a message, duration, background type and optional button through chained setters, then
 * show() queues it with the XToastHandler singleton. When its turn comes the handler calls
 * attach(), which inflates the toast into the activity's content view at top centre; detach()
 * removes it when its time is up, when the queue is cleared, or when the button is pressed. Fields
 * are read only when attach runs, so setters called after show() still apply until then.
 */
package com.lornelia.gamestream.core.widget.toast;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lornelia.gamestream.core.R;

/**
 * A toast drawn inside the activity (over the stream), with an optional button; shown one at a
 * time through {@link XToastHandler}.
 */
public class XToast {
    public interface OnButtonClickListener {
        void onClick();
    }

    /**
     * Must be an Activity for attach to succeed; any other context makes the handler skip this
     * toast.
     */
    private final Context mContext;
    private final String mMsg;
    /**
     * Milliseconds, passed to the handler's postDelayed; values below 1 are raised to 1 there.
     */
    private int mDuration;
    /**
     * 1 picks the normal background; any other value, the default 0 included, picks the warning
     * one.
     */
    private int mType;
    private String mButtonText;
    private OnButtonClickListener mListener;
    /**
     * Set by attach and cleared by detach; null while queued or after the toast has ended.
     */
    private View mView;

    private XToast(Context context, String msg, int duration) {
        mContext = context;
        mMsg = msg;
        mDuration = duration;
    }

    /**
     * Nothing appears until show() is called.
     */
    public static XToast create(Context context, String msg, int duration) {
        return new XToast(context, msg, duration);
    }

    /**
     * Used only when button text is set; without text the button is hidden and this listener never
     * runs.
     */
    public XToast setButtonOnClickListener(OnButtonClickListener listener) {
        mListener = listener;
        return this;
    }

    public XToast setButtonText(String text) {
        mButtonText = text;
        return this;
    }

    public XToast setDuration(int duration) {
        mDuration = duration;
        return this;
    }

    public XToast setType(int type) {
        mType = type;
        return this;
    }

    int getDuration() {
        return mDuration;
    }

    public void show() {
        XToastHandler.getInstance().add(this);
    }

    /** Puts the toast's view at the top of the activity; false when the activity is gone. */
    boolean attach() {
        // A finishing activity or a non-Activity context returns false, and the handler moves on
        // to the next queued toast.
        if (!(mContext instanceof Activity) || ((Activity) mContext).isFinishing()) {
            return false;
        }
        ViewGroup content = ((Activity) mContext).findViewById(android.R.id.content);
        if (content == null) {
            return false;
        }
        // The content view is passed only so the layout's root parameters resolve; attachToRoot is
        // false because the view is added below with its own top-centre parameters.
        mView = LayoutInflater.from(mContext).inflate(R.layout.dl_view_xtoast, content, false);
        mView.setBackgroundResource(mType == 1 ? R.color.dl_xtoast_normal : R.color.dl_xtoast_warn);
        ((TextView) mView.findViewById(R.id.dl_xtoast_msg)).setText(mMsg);
        TextView button = mView.findViewById(R.id.dl_xtoast_button);
        if (TextUtils.isEmpty(mButtonText)) {
            button.setVisibility(View.GONE);
        } else {
            button.setText(mButtonText);
            button.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onClick();
                }
                // Ends this toast only if it is still the one showing, so a late click cannot end
                // a later toast.
                XToastHandler.getInstance().next(this);
            });
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        content.addView(mView, lp);
        return true;
    }

    /**
     * Does nothing beyond clearing mView when the toast was never attached or is already off its
     * parent.
     */
    void detach() {
        if (mView != null && mView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        mView = null;
    }
}
