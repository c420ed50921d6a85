/*
 * Writes a JPEG copy of an image file into dstDir that fits under maxKb kilobytes. It first
 * decodes the image at a power-of-two sample size so the longer side is at most MAX_SIDE. It then
 * lowers quality, and then halves the bitmap until the output fits.
 */
package com.beltetra.matisse.internal.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Writes a JPEG copy of an image, at most maxKb kilobytes (lower quality, then smaller size). */
public class ImageCompressUtil {
    private static final int MAX_SIDE = 1920;

    public static File compress(File src, String dstDir, int maxKb) throws IOException {
        if (dstDir == null) {
            throw new IOException("no folder for the compressed image");
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Reads only the dimensions, without allocating pixels, to choose the sample size.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src.getAbsolutePath(), bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles the sample size until the longer side fits: a 4000x3000 image gives 4000, 2000
        // and then 1000, so inSampleSize ends at 4.
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(src.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("not an image: " + src);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality steps down by 10 from 90 and stops at 10 even if the output is still too large.
        while (out.size() > maxKb * 1024 && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        // If the output is still too large, width and height are halved at the last quality until
        // it fits or a side reaches 1, and each replaced bitmap is recycled.
        while (out.size() > maxKb * 1024 && bitmap.getWidth() > 1 && bitmap.getHeight() > 1) {
            Bitmap smaller = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, true);
            bitmap.recycle();
            bitmap = smaller;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        bitmap.recycle();
        // The name keeps the source name and adds a timestamp, so photo.png becomes
        // compress_<millis>_photo.png.jpg.
        File dst = new File(dstDir, "compress_" + System.currentTimeMillis() + "_" + src.getName() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(dst)) {
            out.writeTo(fos);
        }
        return dst;
    }
}
