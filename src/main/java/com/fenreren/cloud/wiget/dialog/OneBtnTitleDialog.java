/*
 * Shows a one-button message dialog with a title, body text and an OK button, all taken from one
 * layout that is inflated once and kept in a field. The constructor inflates the view and wires
 * the button, and the setters fill in text at any time. show() skips a finishing activity, calls
 * the platform show, then installs the view as window content and applies the size chosen through
 * setDialogSize. Sizes are unit counts that px() turns into pixels through a lookup table. Tapping
 * OK dismisses the dialog first and then calls the optional listener.
 */
package com.fenreren.cloud.wiget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.beltetra.matisse.utils.Dimens;
import com.fenreren.cloud.R;

public class OneBtnTitleDialog extends AlertDialog {
    private final View mDialogView;
    private final TextView mTvTitle;
    private final TextView mTvContent;
    private final Button mBtnOk;
    /**
     * Defaults are width 520 and height 0; setDialogView uses WRAP_CONTENT for any value that is
     * not positive, so the default height wraps.
     */
    private int mHeight = 0, mWidth = 520;
    private OkBtnClickedListener listener;
    private final Context mContext;

    public OneBtnTitleDialog(Context context) {
        super(context, R.style.loading_dialog);
        mContext = context;
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        // Inflated with no parent and attached only in setDialogView, after super.show() has run.
        mDialogView = getLayoutInflater().inflate(R.layout.dialog_onebtn_title, null);
        mTvTitle = mDialogView.findViewById(R.id.dialog_title);
        mTvContent = mDialogView.findViewById(R.id.dialog_content);
        mBtnOk = mDialogView.findViewById(R.id.dialog_onebtn_ok);
        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so a listener that opens
                // another dialog does so after this one is gone.
                dismiss();
                if (listener != null) {
                    listener.onClicked();
                }
            }
        });
    }

    public void setTitle(String title) {
        if (mTvTitle != null) {
            mTvTitle.setText(title);
        }
    }

    public void setContent(String content) {
        if (mTvContent != null) {
            mTvContent.setText(content);
        }
    }

    public void setOkBtnName(String name) {
        if (mBtnOk != null) {
            mBtnOk.setText(name);
        }
    }

    @Override
    public void show() {
        try {
            // Skips showing when the context is an activity that is finishing; other contexts
            // always go on to show.
            if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
                return;
            }
            super.show();
            // Runs after super.show() on each call, so a size set with setDialogSize between two
            // shows takes effect on the next show.
            setDialogView();
        } catch (Exception e) {
        }
    }

    public void setDialogSize(int width, int height) {
        // Width must be positive and height zero or more, or both stay unchanged; for example
        // (600, 0) sets width 600 units and leaves the height wrapping.
        if (width > 0 && height >= 0) {
            mWidth = width;
            mHeight = height;
        }
    }

    private void setDialogView() {
        getWindow().setContentView(mDialogView);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();

        if (mWidth > 0) {
            attributes.width = px(mWidth);
        } else {
            attributes.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        if (mHeight > 0) {
            attributes.height = px(mHeight);
        } else {
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setAttributes(attributes);
    }

    public int px(int dp) {
        // dp is used directly as an index into Dimens.px, so it must lie within that array or an
        // ArrayIndexOutOfBoundsException is thrown; the resource is then read as an integer pixel
        // size.
        return getContext().getResources().getDimensionPixelSize(Dimens.px[dp]);
    }

    public void setOkBtnClickedListener(OkBtnClickedListener listener) {
        this.listener = listener;
    }

    public interface OkBtnClickedListener {
        void onClicked();
    }
}
