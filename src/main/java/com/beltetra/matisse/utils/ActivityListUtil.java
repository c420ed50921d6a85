/*
 * Keeps one shared, synchronized list of activities that callers add and remove, and can finish
 * them all at once.
 */
package com.beltetra.matisse.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The open activities, in the order they were added. */
public class ActivityListUtil {
    private static ActivityListUtil sInstance;
    private final List<Activity> mActivities = new ArrayList<>();

    /**
     * Creates the single instance on the first call; later calls return the same one.
     */
    public static synchronized ActivityListUtil init() {
        if (sInstance == null) {
            sInstance = new ActivityListUtil();
        }
        return sInstance;
    }

    public synchronized void add(Activity activity) {
        // Adding the same activity twice keeps a single entry.
        if (!mActivities.contains(activity)) {
            mActivities.add(activity);
        }
    }

    public synchronized void remove(Activity activity) {
        mActivities.remove(activity);
    }

    public synchronized List<Activity> getAll() {
        // Returns a copy, so changes to the result do not touch the tracked list.
        return new ArrayList<>(mActivities);
    }

    public synchronized void finishAll() {
        // Loops over a copy so that calls to remove during finishing cannot disturb the loop,
        // skips activities already finishing, and then empties the list.
        for (Activity activity : new ArrayList<>(mActivities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        mActivities.clear();
    }

    /** Finishes every activity, ending the app's screens. */
    public void exit() {
        finishAll();
    }
}
