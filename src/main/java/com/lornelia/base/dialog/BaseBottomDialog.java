/*
 * A DialogFragment for a layout resource whose id travels in the fragment arguments. It inflates
 * that layout, lets the listener bind it, and in onStart makes the window a full-width,
 * content-high sheet on a transparent background at the screen bottom. Set the listener before the
 * view is created, because doInitView runs only during onCreateView.
 */
package com.lornelia.base.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * A dialog fragment shown at the bottom of the screen with the layout it is created for; the caller binds
 * the views through {@link OnInitViewListener} and hears of the dismissal there.
 */
public class BaseBottomDialog extends DialogFragment {

    private static final String KEY_LAYOUT = "layout_res";

    /**
     * A plain field that is not saved in the arguments, so after the system recreates the fragment
     * it is null, the view goes unbound and dismissal goes unreported.
     */
    private OnInitViewListener mInitViewListener;

    public static BaseBottomDialog newInstance(@LayoutRes int layoutRes) {
        BaseBottomDialog dialog = new BaseBottomDialog();
        Bundle args = new Bundle();
        args.putInt(KEY_LAYOUT, layoutRes);
        dialog.setArguments(args);
        return dialog;
    }

    public void setInitViewListener(OnInitViewListener listener) {
        mInitViewListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null) {
            // The title feature has to be removed before the dialog's content is set, which
            // DialogFragment does after this view is returned.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        // requireArguments throws IllegalStateException for an instance made without newInstance.
        View view = inflater.inflate(requireArguments().getInt(KEY_LAYOUT), container, false);
        if (mInitViewListener != null) {
            mInitViewListener.doInitView(view);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Applied after super.onStart has shown the dialog; the transparent drawable replaces
            // the theme's window background so only the layout's own shape shows.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mInitViewListener != null) {
            mInitViewListener.onDismiss();
        }
    }

    public interface OnInitViewListener {
        void doInitView(View v);

        void onDismiss();
    }
}
