/*
 * Switches a host view between its normal content and shared loading, error, empty and no-network
 * layouts, handing the inflating and swapping to an IVaryViewHelper. Each show method records a
 * state code, inflates a fresh layout, fills in its message and image, and passes it to
 * showLayout. restore asks the helper to bring back the previous view and resets the state to
 * main.
 */
package com.fenreren.cloud.core.common.component.loading;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenreren.cloud.R;

public class VaryViewHelperController {
    private final IVaryViewHelper mHelper;
    public static final int STATE_MAIN = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_ERROR = 2;
    public static final int STATE_EMPTY = 3;
    public static final int STATE_NO_NET = 4;
    /**
     * Holds the state of the last show or restore call made through this controller, not anything
     * read back from the helper.
     */
    private int mCurrentState = STATE_MAIN;

    public VaryViewHelperController(View view) {
        // Convenience path that wraps a plain View in a VaryViewHelper.
        this(new VaryViewHelper(view));
    }

    public VaryViewHelperController(IVaryViewHelper view) {
        mHelper = view;
    }

    public void showNetworkError(String message, View.OnClickListener listener) {
        mCurrentState = STATE_NO_NET;

        // A new layout is inflated on every call, so calling this repeatedly never reuses an
        // earlier message view.
        final View layout = mHelper.inflate(R.layout.layout_common_message);

        final TextView messageTV = (TextView) layout.findViewById(R.id.tv_message_info);
        // A null or empty message falls back to the no-network string resource.
        if (TextUtils.isEmpty(message)) {
            message = layout.getResources().getString(R.string.common_no_network_msg);
        }

        messageTV.setText(message);
        ImageView imageView = (ImageView) layout.findViewById(R.id.iv_common_message);
        imageView.setImageResource(R.drawable.ic_exception);

        // The listener goes on the whole layout, so a tap anywhere on it fires it; with null, the
        // fresh layout gets no click handler.
        if (listener != null)
            layout.setOnClickListener(listener);

        mHelper.showLayout(layout);
    }

    public void showError(String message, View.OnClickListener listener) {
        mCurrentState = STATE_ERROR;

        final View layout = mHelper.inflate(R.layout.layout_common_message);

        final TextView messageTV = (TextView) layout.findViewById(R.id.tv_message_info);
        if (!TextUtils.isEmpty(message)) {
            messageTV.setText(message);
        } else {
            messageTV.setText(R.string.common_error_msg);
        }
        ImageView imageView = (ImageView) layout.findViewById(R.id.iv_common_message);
        imageView.setImageResource(R.drawable.ic_exception);

        if (listener != null)
            layout.setOnClickListener(listener);

        mHelper.showLayout(layout);
    }

    /**
     * Works like showError, but uses the empty-state default text and a different image.
     */
    public void showEmpty(String message, View.OnClickListener listener) {
        mCurrentState = STATE_EMPTY;
        final View layout = mHelper.inflate(R.layout.layout_common_message);

        final TextView messageTV = (TextView) layout.findViewById(R.id.tv_message_info);
        if (!TextUtils.isEmpty(message)) {
            messageTV.setText(message);
        } else {
            messageTV.setText(R.string.common_empty_msg);
        }
        ImageView imageView = (ImageView) layout.findViewById(R.id.iv_common_message);
        imageView.setImageResource(R.drawable.dl_ic_exception);

        if (listener != null)
            layout.setOnClickListener(listener);

        mHelper.showLayout(layout);
    }

    public void showLoading(String message) {
        mCurrentState = STATE_LOADING;
        final View layout = mHelper.inflate(R.layout.layout_common_loading);
        // The loading text is overridden only for a non-empty message; otherwise the layout keeps
        // whatever text it was inflated with.
        if (!TextUtils.isEmpty(message)) {
            final TextView messageTV = (TextView) layout.findViewById(R.id.tv_loading);
            messageTV.setText(message);
        }

        mHelper.showLayout(layout);
    }

    /**
     * The state goes back to main whether or not one of the show methods was called before.
     */
    public void restore() {
        mCurrentState = STATE_MAIN;
        mHelper.restoreView();
    }

    public int getCurrentState() {
        return mCurrentState;
    }
}
