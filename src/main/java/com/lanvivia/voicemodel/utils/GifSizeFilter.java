/*
 * Matisse filter that rejects GIFs that are too small in either dimension or too large in bytes.
 * Only the image header is decoded to get the dimensions. Each failed check returns an
 * IncapableCause, and a null return means the item is accepted.
 */
package com.lanvivia.voicemodel.utils;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.beltetra.matisse.MimeType;
import com.beltetra.matisse.filter.Filter;
import com.beltetra.matisse.internal.entity.IncapableCause;
import com.beltetra.matisse.internal.entity.Item;

import java.io.InputStream;
import java.util.Collections;
import java.util.Set;

/**
 * 自定义表情只收尺寸不小于给定宽高、大小不超过上限的 GIF
 */
public class GifSizeFilter extends Filter {

    private final int mMinWidth;
    private final int mMinHeight;
    private final int mMaxSize;

    public GifSizeFilter(int minWidth, int minHeight, int maxSizeInBytes) {
        mMinWidth = minWidth;
        mMinHeight = minHeight;
        mMaxSize = maxSizeInBytes;
    }

    @Override
    protected Set<MimeType> constraintTypes() {
        return Collections.singleton(MimeType.GIF);
    }

    @Override
    public IncapableCause filter(Context context, Item item) {
        // When needFiltering reports that the checks do not apply to this item, it passes at once.
        if (!needFiltering(context, item)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes only the bounds, filling outWidth and outHeight without allocating the bitmap.
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(item.getContentUri())) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            return new IncapableCause("Cannot read the GIF");
        }
        // If the stream opened but could not be decoded, outWidth and outHeight are -1, so the
        // item is rejected here as too small.
        if (options.outWidth < mMinWidth || options.outHeight < mMinHeight) {
            return new IncapableCause("GIF must be at least " + mMinWidth + "x" + mMinHeight);
        }
        if (item.size > mMaxSize) {
            // Example: a limit of 5242880 bytes is shown as 5 MB when Filter.K is 1024; integer
            // division drops any fraction.
            return new IncapableCause("GIF must be at most " + (mMaxSize / Filter.K / Filter.K) + " MB");
        }
        return null;
    }
}
