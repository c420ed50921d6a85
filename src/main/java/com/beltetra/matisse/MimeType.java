/*
 * The image types the picker can offer. Each carries its MIME string, which toString returns and
 * which filters compare against item MIME types.
 */
package com.beltetra.matisse;

import java.util.EnumSet;
import java.util.Set;

public enum MimeType {
    JPEG("image/jpeg"),
    PNG("image/png"),
    GIF("image/gif"),
    BMP("image/x-ms-bmp"),
    WEBP("image/webp");

    private final String mMimeTypeName;

    MimeType(String mimeTypeName) {
        mMimeTypeName = mimeTypeName;
    }

    public static Set<MimeType> ofImage() {
        return EnumSet.of(JPEG, PNG, GIF, BMP, WEBP);
    }

    public static boolean isImage(String mimeType) {
        // A prefix test, so any image string passes, not only the five listed here.
        return mimeType != null && mimeType.startsWith("image");
    }

    public static boolean isGif(String mimeType) {
        // An exact match against "image/gif"; null gives false.
        return GIF.toString().equals(mimeType);
    }

    @Override
    public String toString() {
        return mMimeTypeName;
    }
}
