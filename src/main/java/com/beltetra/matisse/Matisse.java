/*
 * Holds the context the picker is launched from; choose starts a SelectionCreator, which
 * configures the pick and launches it.
 */
package com.beltetra.matisse;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import java.util.Set;

/**
 * Entry of the image picker: Matisse.from(activity).choose(MimeType.ofImage()).maxSelectable(n)
 * ... .forResult(callback) opens the picker; the callback gets the picked images.
 */
public final class Matisse {
    private final Context mContext;

    private Matisse(Context context) {
        mContext = context;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public static Matisse from(Fragment fragment) {
        // Uses the fragment's host activity, so the fragment must be attached when this is called.
        return new Matisse(fragment.getActivity());
    }

    /**
     * A non-activity context works, because forResult then adds FLAG_ACTIVITY_NEW_TASK.
     */
    public static Matisse from(Context context) {
        return new Matisse(context);
    }

    /**
     * Each call resets the shared SelectionSpec, so an earlier builder that has not finished loses
     * its settings.
     */
    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(this, mimeTypes);
    }

    Context getContext() {
        return mContext;
    }
}
