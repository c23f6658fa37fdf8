/*
 * Keeps one process-wide list of weak references to activities: screens register through add, and
 * finishAll empties the list and finishes whatever is still alive.
 */
package com.talratra.engine.activity;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Remembers the screens opened since start-up so that logout can close them all. Holds them
 * weakly: nothing removes a screen when it is destroyed.
 */
public class ActivityTracker {

    private static final ActivityTracker INSTANCE = new ActivityTracker();

    private final List<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void add(Activity activity) {
        // Cleared references are dropped on each add, walking backwards so a removal does not
        // shift entries not yet checked; nothing else in this class prunes the list.
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).get() == null) {
                activities.remove(i);
            }
        }
        activities.add(new WeakReference<Activity>(activity));
    }

    /** Finishes every tracked screen that is still open and forgets them all. */
    public void finishAll() {
        List<WeakReference<Activity>> copy;
        synchronized (this) {
            // The list is copied and cleared under the lock and finish is called outside it, so no
            // activity callback runs while the tracker's lock is held.
            copy = new ArrayList<WeakReference<Activity>>(activities);
            activities.clear();
        }
        for (WeakReference<Activity> ref : copy) {
            Activity activity = ref.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
