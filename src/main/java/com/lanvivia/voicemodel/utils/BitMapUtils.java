/*
 * Decodes image files and re-encodes them as JPEG, lowering the quality step by step until the
 * encoded bytes are at most 4 MiB. It can also check whether a file is larger than that limit.
 * compress returns a bitmap decoded from the final bytes, while compressImage writes those bytes
 * to a fixed file in external storage.
 */
package com.lanvivia.voicemodel.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitMapUtils {

    public static Bitmap compress(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // The limit is 4*1024*1024 = 4194304 bytes. Quality is lowered after each attempt, so the
        // first retry encodes at 100 again and the second at 95.
        while (baos.toByteArray().length > 4 * 1024 * 1024) {
            baos.reset();//重置baos
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            quality -= 5;
        }
        return BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, null);
    }

    public static boolean getFileSize(String filePath) {
        long fileS = 0;
        try {
            File f = new File(filePath);
            if (f.exists()) {
                try (FileInputStream fis = new FileInputStream(f)) {
                    // On a freshly opened file stream, available() reports the bytes left to read.
                    // A missing file or any error leaves 0, so the method returns false.
                    fileS = fis.available();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return fileS > 4 * 1024 * 1024;
    }

    /**
     * 图片压缩
     */
    public static File compressImage(String filePath) {            //压缩图片
        Bitmap bmp = BitmapFactory.decodeFile(filePath);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        int options = 100;
        bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);

        // Every call writes to the same dlTest.jpg in the external storage root, replacing the
        // previous output.
        File file = new File(Environment.getExternalStorageDirectory(), "dlTest" + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            try {
                // Unlike compress, quality is lowered before each re-encode, in steps of 10: 90,
                // 80, and so on.
                while (baos.toByteArray().length > 1024 * 1024 * 4) {
                    baos.reset();
                    options -= 10;
                    bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);
                }
                fos.write(baos.toByteArray());
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return file;
    }


}
