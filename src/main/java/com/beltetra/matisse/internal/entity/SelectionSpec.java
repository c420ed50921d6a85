/*
 * One instance for the whole process holds the settings of the pick in progress. SelectionCreator
 * takes it through getCleanInstance, so starting a new pick wipes the previous pick's settings and
 * callback.
 */
package com.beltetra.matisse.internal.entity;

import com.beltetra.matisse.MimeType;
import com.beltetra.matisse.filter.Filter;
import com.beltetra.matisse.listener.ResultCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** The current pick: what may be chosen, how many, and who gets the result. */
public final class SelectionSpec {
    public Set<MimeType> mimeTypeSet;
    public int maxSelectable;
    public boolean countable;
    public boolean needCrop;
    public boolean capture;
    public boolean compress;
    public List<Filter> filters;
    public ResultCallback resultCallback;

    private SelectionSpec() {
    }

    /**
     * Lazy holder idiom: the instance is built on first access, and class initialization makes
     * that thread-safe.
     */
    public static SelectionSpec getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static SelectionSpec getCleanInstance() {
        SelectionSpec spec = getInstance();
        spec.reset();
        return spec;
    }

    private void reset() {
        mimeTypeSet = null;
        // Defaults to a single image.
        maxSelectable = 1;
        countable = false;
        needCrop = false;
        capture = false;
        compress = false;
        // A new list on each reset, so filters from an earlier pick are dropped.
        filters = new ArrayList<>();
        resultCallback = null;
    }

    private static final class InstanceHolder {
        private static final SelectionSpec INSTANCE = new SelectionSpec();
    }
}
