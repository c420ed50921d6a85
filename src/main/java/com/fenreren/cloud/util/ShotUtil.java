/*
 * Draws a laid-out View into a new ARGB_8888 bitmap of its current size, and returns null for a
 * null view or zero size.
 */
package com.fenreren.cloud.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * 截取 View 的画面
 */
public class ShotUtil {

    public static Bitmap getViewBitmap(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
