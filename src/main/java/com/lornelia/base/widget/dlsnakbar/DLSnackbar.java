/*
 * Wraps a material Snackbar that is attached to the content view found under the given view when
 * there is one, otherwise to the view itself, and colours its background by style code. make
 * builds it, setPreDefinedStyle chains, and show, dismiss and isShown pass straight through.
 */
package com.lornelia.base.widget.dlsnakbar;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.lornelia.gamestream.core.R;

/**
 * A short message bar at the bottom of the screen, in one of the predefined styles
 * (0 success, 1 tip, 2 error). Durations as Snackbar's: -1 short, 0 long, -2 until dismissed.
 */
public class DLSnackbar {
    public static final int STYLE_SUCCESS = 0;
    public static final int STYLE_TIP = 1;
    public static final int STYLE_ERROR = 2;

    private final Snackbar snackbar;

    private DLSnackbar(Snackbar snackbar) {
        this.snackbar = snackbar;
    }

    public static DLSnackbar make(View view, CharSequence text, int duration) {
        // findViewById searches the given view and its descendants, so passing an activity's decor
        // view finds the content frame.
        View parent = view.findViewById(android.R.id.content);
        return new DLSnackbar(Snackbar.make(parent != null ? parent : view, text, duration));
    }

    public DLSnackbar setPreDefinedStyle(int style) {
        int color;
        // Any code other than 0 or 2, such as 1 or 5, gets the tip colour.
        switch (style) {
            case STYLE_SUCCESS:
                color = R.color.dl_snackbar_success;
                break;
            case STYLE_ERROR:
                color = R.color.dl_snackbar_error;
                break;
            default:
                color = R.color.dl_snackbar_tip;
        }
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(snackbar.getContext(), color));
        return this;
    }

    public void show() {
        snackbar.show();
    }

    public void dismiss() {
        snackbar.dismiss();
    }

    public boolean isShown() {
        return snackbar.isShown();
    }
}
