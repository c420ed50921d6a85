package com.beltetra.matisse;

import android.app.Activity;
import android.content.Intent;

import com.beltetra.matisse.filter.Filter;
import com.beltetra.matisse.internal.entity.SelectionSpec;
import com.beltetra.matisse.internal.model.Image;
import com.beltetra.matisse.internal.ui.MatisseActivity;
import com.beltetra.matisse.listener.ResultCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Sets up one pick (types, limit, numbering, crop, filters) and starts the picker. */
public final class SelectionCreator {
    private final Matisse mMatisse;
    private final SelectionSpec mSelectionSpec;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
        mMatisse = matisse;
        mSelectionSpec = SelectionSpec.getCleanInstance();
        mSelectionSpec.mimeTypeSet = mimeTypes;
    }

    /** How many images may be picked; at least one. */
    public SelectionCreator maxSelectable(int maxSelectable) {
        if (maxSelectable < 1) {
            throw new IllegalArgumentException("maxSelectable must be greater than or equal to one");
        }
        mSelectionSpec.maxSelectable = maxSelectable;
        return this;
    }

    /** Number the picked images in the grid instead of ticking them. */
    public SelectionCreator countable(boolean countable) {
        mSelectionSpec.countable = countable;
        return this;
    }

    /** Crop the picked image (one image) before it is returned; its path is then Image.getCropPath(). */
    public SelectionCreator needCrop(boolean needCrop) {
        mSelectionSpec.needCrop = needCrop;
        return this;
    }

    public SelectionCreator capture(boolean enable) {
        mSelectionSpec.capture = enable;
        return this;
    }

    public SelectionCreator addFilter(Filter filter) {
        if (filter == null) {
            throw new IllegalArgumentException("filter cannot be null");
        }
        mSelectionSpec.filters.add(filter);
        return this;
    }

    /** Opens the picker; the callback gets the picked images when the user confirms. */
    public void forResult(ResultCallback callback) {
        mSelectionSpec.resultCallback = callback;
        Intent intent = new Intent(mMatisse.getContext(), MatisseActivity.class);
        if (!(mMatisse.getContext() instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mMatisse.getContext().startActivity(intent);
    }

    /** As {@link #forResult}, leaving out of the result the images already chosen (same file). */
    public void forResultFilterImagesChosen(List<Image> chosen, final ResultCallback callback) {
        final Set<String> chosenPaths = new HashSet<>();
        if (chosen != null) {
            for (Image image : chosen) {
                chosenPaths.add(image.getOriginalPath());
            }
        }
        forResult(result -> {
            List<Image> fresh = new ArrayList<>();
            for (Image image : result) {
                if (!chosenPaths.contains(image.getOriginalPath())) {
                    fresh.add(image);
                }
            }
            callback.onResult(fresh);
        });
    }
}
