/*
 * A centred, wrap-content dialog in the loading_dialog style that shows a layout with no and yes
 * buttons. It can be dismissed with back or by touching outside. The URL given to the constructor
 * and the OnClickListener passed to setOnClickListener are kept in fields. The layout, window
 * settings and button listeners are set in onCreate, so those views exist only once the dialog is
 * shown.
 */
package com.fenreren.cloud.wiget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.fenreren.cloud.R;

public class UnicomKingCardDialog extends AlertDialog implements View.OnClickListener {

    private OnClickListener mOnClickListener;
    /**
     * Fixed when the dialog is constructed.
     */
    private final String mUrl;

    public UnicomKingCardDialog(Context context, String url) {
        super(context, R.style.loading_dialog);
        mUrl = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_unicom_king_card);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        getWindow().setBackgroundDrawableResource(R.color.transparent);

        // Changes the window attributes object so the dialog wraps its content and sits in the
        // centre of the screen.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        // The dialog itself is the click handler for both buttons.
        findViewById(R.id.btn_no).setOnClickListener(this);
        findViewById(R.id.btn_yes).setOnClickListener(this);

    }


    /**
     * Stores the callback pair, replacing any earlier one.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Callback pair matching the no and yes buttons of the layout.
     */
    public interface OnClickListener {
        void onNo();

        void onYes();
    }

}
