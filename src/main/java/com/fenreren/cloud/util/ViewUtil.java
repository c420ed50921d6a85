/*
 * Static helpers for Android views: setting visibility on one or many views, reducing an
 * EditText's TextWatcher to a one-method listener, reading a TextView's text with blank text
 * turned into an empty string, restarting a frame animation in an ImageView, and asking
 * PackageManager whether a package is installed. The methods share no state, and the multi-field
 * listener method just loops over the single-field one.
 */
package com.fenreren.cloud.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewUtil {
    /**
     * Anything not VISIBLE, including INVISIBLE, becomes VISIBLE, and VISIBLE becomes GONE.
     */
    public static void toggleGone(View view) {
        view.setVisibility(view.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * A null array and null entries are skipped; true maps to GONE and false to VISIBLE, and
     * setVisibility runs only when the state actually differs.
     */
    public static void setGone(boolean gone, View... views) {
        if (views == null) {
            return;
        }
        for (View item : views) {
            if (item != null) {
                int tagValue = gone ? View.GONE : View.VISIBLE;
                if (item.getVisibility() != tagValue) {
                    item.setVisibility(tagValue);
                }
            }
        }
    }

    public interface SimpleTextChangedListener {

        void onTextChanged(CharSequence s);
    }

    /**
     * A null array returns quietly, but each element is passed on as is to the single-field
     * method.
     */
    public static void addTextChangedListeners(final SimpleTextChangedListener listener,
                                               EditText... editTexts) {
        if (editTexts == null) {
            return;
        }
        for (EditText editText : editTexts) {
            addTextChangedListener(editText, listener);
        }
    }

    /**
     * Each call attaches a new TextWatcher, so calling twice for the same field delivers every
     * change to the listener twice.
     */
    public static void addTextChangedListener(EditText editText,
                                              final SimpleTextChangedListener listener) {
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                listener.onTextChanged(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Returns "" for a null view, null text or text that StringUtil does not count as not blank;
     * otherwise it returns the full untrimmed text, so "  a " stays "  a ".
     */
    public static String getText(TextView textView) {
        if (textView == null || textView.getText() == null || !StringUtil.isNotBlank(
                textView.getText().toString())) {
            return "";
        }
        return textView.getText().toString();
    }

    public static void startAnimationDrawable(ImageView view) {
        if (view == null) {
            return;
        }
        Drawable drawable = view.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            // AnimationDrawable.start has no effect while the animation runs, so stopping first
            // makes it replay from the first frame.
            animationDrawable.stop();
            animationDrawable.start();
        }
    }

    /**
     * With flags 0, getPackageInfo throws NameNotFoundException for an absent package, which
     * leaves packageInfo null and gives false.
     */
    public static Boolean isInstall(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }
}
