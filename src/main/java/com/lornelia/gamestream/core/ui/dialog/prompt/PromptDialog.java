/*
 * Keeps the title, message, button texts, cancel visibility and type in fields, and copies them to
 * the views through refresh(). refresh() does nothing until onCreate has found the views, then
 * applies everything at once. Setters return this so calls can be chained. A button tap goes to
 * its confirm or cancel listener, and a button without a listener just dismisses. Type 5 hides the
 * button row and shows the progress bar; any other type shows the buttons.
 */
package com.lornelia.gamestream.core.ui.dialog.prompt;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.loader.DLImageLoader;

/**
 * The stream module's prompt: title, message, confirm and cancel buttons, or a spinner while
 * something loads (type 5). Texts set before show() are applied when the views exist.
 */
public class PromptDialog extends Dialog implements View.OnClickListener {
    private static final int NORMAL_TYPE = 0;
    /**
     * refresh() compares only against this value, so every type other than 5 looks like the normal
     * prompt.
     */
    private static final int PROGRESS_TYPE = 5;

    public interface OnPromptClickListener {
        void onClick(PromptDialog dialog);
    }

    private int mType;
    private String mTitleText;
    private String mContentText;
    private String mConfirmText;
    private String mCancelText;
    private boolean mShowCancel;
    /**
     * The title shows only while this is true and the title text is non-empty. setNoTitle clears
     * the flag and setTitleText sets it again.
     */
    private boolean mShowTitle = true;
    private OnPromptClickListener mConfirmListener;
    private OnPromptClickListener mCancelListener;

    private TextView mTvTitle;
    private TextView mTvContent;
    private TextView mBtnConfirm;
    private TextView mBtnCancel;
    private ProgressBar mProgress;
    private View mButtons;

    public PromptDialog(Context context) {
        this(context, NORMAL_TYPE);
    }

    /**
     * The back key cancels by default but touching outside does not; DiscountPeriodTipDailog turns
     * cancelable off while its request runs.
     */
    public PromptDialog(Context context, int type) {
        super(context, R.style.dl_style_prompt_dialog);
        mType = type;
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dl_dialog_prompt);
        mTvTitle = findViewById(R.id.dl_prompt_title);
        mTvContent = findViewById(R.id.dl_prompt_content);
        mBtnConfirm = findViewById(R.id.dl_prompt_confirm);
        mBtnCancel = findViewById(R.id.dl_prompt_cancel);
        mProgress = findViewById(R.id.dl_prompt_progress);
        mButtons = findViewById(R.id.dl_prompt_buttons);
        mBtnConfirm.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
        // This is the first point where the views exist, so everything set before show() appears
        // here.
        refresh();
    }

    @Override
    public void onClick(View v) {
        OnPromptClickListener listener;
        if (v == mBtnConfirm) {
            listener = mConfirmListener;
        } else if (v == mBtnCancel) {
            listener = mCancelListener;
        } else {
            return;
        }
        // Without a listener the button just closes the dialog, so a prompt given only a message
        // can still be closed.
        if (listener != null) {
            listener.onClick(this);
        } else {
            dismiss();
        }
    }

    private void refresh() {
        // The views are null before onCreate; until then, setters only store their values.
        if (mTvTitle == null) {
            return;
        }
        mTvTitle.setText(mTitleText == null ? "" : mTitleText);
        mTvTitle.setVisibility(mShowTitle && !TextUtils.isEmpty(mTitleText) ? View.VISIBLE : View.GONE);
        mTvContent.setText(mContentText == null ? "" : mContentText);
        mTvContent.setVisibility(TextUtils.isEmpty(mContentText) ? View.GONE : View.VISIBLE);
        // Empty button texts fall back to the default confirm and cancel strings, so setting an
        // empty text restores the default label.
        mBtnConfirm.setText(TextUtils.isEmpty(mConfirmText) ? getContext().getString(R.string.dl_confirm) : mConfirmText);
        mBtnCancel.setText(TextUtils.isEmpty(mCancelText) ? getContext().getString(R.string.dl_cancel) : mCancelText);
        mBtnCancel.setVisibility(mShowCancel ? View.VISIBLE : View.GONE);
        // The spinner and the button row are never visible together; in the progress type neither
        // button can be reached.
        boolean progress = mType == PROGRESS_TYPE;
        mProgress.setVisibility(progress ? View.VISIBLE : View.GONE);
        mButtons.setVisibility(progress ? View.GONE : View.VISIBLE);
    }

    public PromptDialog setTitleText(String text) {
        mTitleText = text;
        mShowTitle = true;
        refresh();
        return this;
    }

    public PromptDialog setNoTitle() {
        mShowTitle = false;
        refresh();
        return this;
    }

    public PromptDialog setContentText(String text) {
        mContentText = text;
        refresh();
        return this;
    }

    public PromptDialog setConfirmText(String text) {
        mConfirmText = text;
        refresh();
        return this;
    }

    /**
     * Setting a cancel text also makes the cancel button visible.
     */
    public PromptDialog setCancelText(String text) {
        mCancelText = text;
        mShowCancel = true;
        refresh();
        return this;
    }

    public PromptDialog showCancelButton(boolean show) {
        mShowCancel = show;
        refresh();
        return this;
    }

    public String getContentText() {
        return mContentText;
    }

    public String getcancelText() {
        return mCancelText;
    }

    public String getConfirmText() {
        return mConfirmText;
    }

    /**
     * Listeners are read when a button is tapped, so a replacement takes effect without refresh().
     */
    public PromptDialog setConfirmListener(OnPromptClickListener listener) {
        mConfirmListener = listener;
        return this;
    }

    public PromptDialog setCancelClickListener(OnPromptClickListener listener) {
        mCancelListener = listener;
        return this;
    }

    /** Switches between the plain prompt (0) and the loading spinner (5). */
    public void changePromptType(int type) {
        // Stored and applied at once; once the views exist, the spinner appears or disappears
        // immediately.
        mType = type;
        refresh();
    }

    /**
     * Calls dismiss(), so a subclass override of dismiss() also runs for this.
     */
    public void dismissWithAnimation() {
        dismiss();
    }

    public TextView getContentTv() {
        return mTvContent;
    }

    public TextView getConfirmBtn() {
        return mBtnConfirm;
    }

    /** An image above the message, once the dialog is shown (none when the url is empty). */
    public void setMessageImage(String url) {
        // Looked up on each call; when no such view is found, the call has no effect.
        ImageView image = findViewById(R.id.dl_prompt_image);
        if (image == null) {
            return;
        }
        image.setVisibility(TextUtils.isEmpty(url) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(url)) {
            DLImageLoader.getInstance().displayImage(image, url);
        }
    }
}
