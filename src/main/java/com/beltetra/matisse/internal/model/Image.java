/*
 * The paths of a picked image: the original file, a compressed copy with a flag for whether
 * compression applied, and its URI. Only the crop path can change, and it is set after
 * construction.
 */
package com.beltetra.matisse.internal.model;

import android.net.Uri;

/** A picked image: its file, its compressed copy (when compressing), its cropped copy (when cropping). */
public class Image {
    /**
     * SelectionCreator compares this path to leave out images that were already chosen.
     */
    private final String originalPath;
    private final String compressPath;
    private final boolean compress;
    private final Uri uri;
    /**
     * Null until a crop stores its output here.
     */
    private String cropPath;

    public Image(String originalPath, String compressPath, boolean compress, Uri uri) {
        this.originalPath = originalPath;
        this.compressPath = compressPath;
        this.compress = compress;
        this.uri = uri;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public boolean isCompress() {
        return compress;
    }

    public Uri getUri() {
        return uri;
    }

    public String getCropPath() {
        return cropPath;
    }

    public void setCropPath(String cropPath) {
        this.cropPath = cropPath;
    }
}
