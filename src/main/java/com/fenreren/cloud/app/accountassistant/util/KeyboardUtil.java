/*
 * Helpers for the soft keyboard: one guesses whether it is showing from how much of the window is
 * hidden, and two others ask InputMethodManager to hide or show it.
 */
package com.fenreren.cloud.app.accountassistant.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.fenreren.cloud.core.common.CommonUtils;

public class KeyboardUtil {
    /**
     * Compares the root view height with the visible display frame; for example, at density 3 the
     * threshold is 300 px, so a root of 2400 px with a visible height of 1500 px gives 900 > 300
     * and returns true. The content view must already have a child, or getChildAt(0) returns null
     * and this throws.
     */
    public static boolean isKeyboardVisible(Activity activity) {
        final Rect r = new Rect();
        ViewGroup contentView = activity.findViewById(android.R.id.content);
        View mChildView = contentView.getChildAt(0);
        int minKeyboardHeight = Math.round(CommonUtils.dip2px(activity, 100));
        mChildView.getWindowVisibleDisplayFrame(r);
        int heightDiff =  mChildView.getRootView().getHeight() - r.height();
        if (heightDiff > minKeyboardHeight) {
            return true;
        }
        return false;
    }

    public static void hideKeyboard(View view, IBinder windowToken) {
        if (windowToken == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) {
            return;
        }
        // Hiding is only requested while the input method manager reports itself active.
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
        }
    }

    public static void showKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // Focus is requested first so that the view showSoftInput targets is the focused one.
            view.requestFocus();
            inputMethodManager.showSoftInput(view, 0);
        }
    }
}
