/*
 * Sets a view's height in pixels. A view with no layout params gets new ones with match-parent
 * width; otherwise its other layout settings are kept.
 */
package com.beltetra.matisse.utils;

import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {
    public static void setHeight(View view, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            lp.height = height;
        }
        // Setting the params again is what makes the view request a new layout.
        view.setLayoutParams(lp);
    }
}
