/*
 * Computes dialog widths from a screen width, either as a fraction of it or as the width minus a
 * margin, and caps the result at the 420dp maximum only when the screen counts as a tablet; on
 * phones the raw value is returned.
 */
package com.lornelia.dlbaselib.util;

import android.content.Context;
import android.content.res.Configuration;

/** Dialog widths that stay readable on tablets: a fraction or margin of the screen, capped. */
public class GltTabletHelper {
    private static final float DIALOG_MAX_WIDTH_DP = 420f;

    /**
     * The masked size class is compared with >=, so both large and extra-large screens count as
     * tablets.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static int getDialogMaxWidthPx(Context context) {
        return DisplayUtil.dip2px(context, DIALOG_MAX_WIDTH_DP);
    }

    /**
     * The product is truncated toward zero. Example: a 1600px screen at 0.8 gives 1280px; on a
     * tablet where 420dp converts to 840px the result is 840, on a phone it stays 1280.
     */
    public static int getDialogWidthByFraction(Context context, int screenWidth, float fraction) {
        int width = (int) (screenWidth * fraction);
        return isTablet(context) ? Math.min(width, getDialogMaxWidthPx(context)) : width;
    }

    public static int getDialogWidthByMarginPx(Context context, int screenWidth, int marginPx) {
        int width = screenWidth - marginPx;
        return isTablet(context) ? Math.min(width, getDialogMaxWidthPx(context)) : width;
    }
}
