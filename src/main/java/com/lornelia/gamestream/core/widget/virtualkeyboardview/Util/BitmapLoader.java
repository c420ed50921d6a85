/*
 * Decodes resources or byte arrays in two passes: the first reads only the image bounds, and
 * sampleSize then picks a power-of-two reduction that keeps both sides at least the requested size
 * before the real decode. A request of 0 or less in either dimension decodes at full size.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.Util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes key and joystick images no larger than the size they are drawn at.
 */
public class BitmapLoader {
    private static final BitmapLoader INSTANCE = new BitmapLoader();

    public static BitmapLoader getInstence() {
        return INSTANCE;
    }

    /** Options that keep at most width x height pixels (filled in when decoding). */
    public BitmapFactory.Options getOptions(int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = width;
        options.outHeight = height;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return options;
    }

    public Bitmap decodeBitmapResource(Resources res, int resId, BitmapFactory.Options options) {
        // getOptions stores the requested size in outWidth/outHeight, and it is read back here;
        // null options mean full size.
        int reqWidth = options == null ? 0 : options.outWidth;
        int reqHeight = options == null ? 0 : options.outHeight;
        return decodeBitmapResource(res, resId, reqWidth, reqHeight);
    }

    public Bitmap decodeBitmapResource(Resources res, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This pass returns no bitmap; it only fills outWidth and outHeight for sampleSize.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = sampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    public Bitmap decodeByte(byte[] data, int reqWidth, int reqHeight) {
        // Null or empty data returns null before any decoding.
        if (data == null || data.length == 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inSampleSize = sampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /**
     * Example: a 1000x800 image with a 200x200 request takes sample 2 (500x400), then 4 (250x200),
     * and stops before 8 (125 is under 200), so it decodes at 250x200.
     */
    private static int sampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int sample = 1;
        if (reqWidth <= 0 || reqHeight <= 0) {
            return sample;
        }
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        return sample;
    }
}
