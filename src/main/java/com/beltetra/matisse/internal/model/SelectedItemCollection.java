package com.beltetra.matisse.internal.model;

import android.net.Uri;

import com.beltetra.matisse.internal.entity.Item;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** The items selected so far, in selection order, up to a maximum. */
public class SelectedItemCollection {
    private final Set<Item> mItems = new LinkedHashSet<>();
    private final int mMaxSelectable;

    public SelectedItemCollection(int maxSelectable) {
        mMaxSelectable = maxSelectable;
    }

    /** False when the item is already in or the maximum is reached. */
    public boolean add(Item item) {
        if (maxSelectableReached() || mItems.contains(item)) {
            return false;
        }
        return mItems.add(item);
    }

    public boolean remove(Item item) {
        return mItems.remove(item);
    }

    public boolean isSelected(Item item) {
        return mItems.contains(item);
    }

    public boolean maxSelectableReached() {
        return mItems.size() >= mMaxSelectable;
    }

    public int getMaxSelectable() {
        return mMaxSelectable;
    }

    public int count() {
        return mItems.size();
    }

    public boolean isEmpty() {
        return mItems.isEmpty();
    }

    /** 1-based place of the item in the selection, or 0 when it is not selected. */
    public int checkedNumOf(Item item) {
        int index = 0;
        for (Item i : mItems) {
            index++;
            if (i.equals(item)) {
                return index;
            }
        }
        return 0;
    }

    public List<Item> asList() {
        return new ArrayList<>(mItems);
    }

    public List<Uri> asListOfUri() {
        List<Uri> uris = new ArrayList<>();
        for (Item item : mItems) {
            uris.add(item.getContentUri());
        }
        return uris;
    }
}
