package com.beltetra.matisse.filter;

import android.content.Context;

import com.beltetra.matisse.MimeType;
import com.beltetra.matisse.internal.entity.IncapableCause;
import com.beltetra.matisse.internal.entity.Item;

import java.util.Set;

/** A rule an item must pass to be selected. */
public abstract class Filter {
    public static final int MIN = 0;
    public static final int MAX = Integer.MAX_VALUE;
    public static final int K = 1024;

    /** The types this filter applies to. */
    protected abstract Set<MimeType> constraintTypes();

    /** Null when the item may be selected, else why not. */
    public abstract IncapableCause filter(Context context, Item item);

    protected boolean needFiltering(Context context, Item item) {
        for (MimeType type : constraintTypes()) {
            if (type.toString().equals(item.mimeType)) {
                return true;
            }
        }
        return false;
    }
}
