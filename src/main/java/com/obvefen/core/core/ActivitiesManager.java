/*
 * Tracks which activities are started, using weak references in a static synchronized list.
 * SMPCore adds an activity on start and removes it on stop. The app counts as in the background
 * when the list is empty.
 */
package com.obvefen.core.core;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ActivitiesManager {
    private static final List<WeakReference<Activity>> startedActivities = Collections.synchronizedList(
        new ArrayList<WeakReference<Activity>>());

    /**
     * Compares by identity against live referents, so starting the same activity twice adds it
     * only once.
     */
    static void addActivity(Activity activity) {
        for (WeakReference<Activity> entry : startedActivities) {
            Activity actualActivity = entry.get();
            if (actualActivity != null && activity == actualActivity) {
                return;
            }
        }
        startedActivities.add(new WeakReference<>(activity));
    }

    /**
     * Removes at most the first entry whose referent is this exact activity.
     */
    static void removeActivity(Activity activity) {
        for (WeakReference<Activity> entry : startedActivities) {
            Activity actualActivity = entry.get();
            if (actualActivity != null && activity == actualActivity) {
                startedActivities.remove(entry);
                break;
            }
        }
    }

    public static boolean isAppInBackground() {
        return startedActivities.size() == 0;
    }

    public static boolean activityIs(Activity activity) {
        // the list holds weak references, so compare against the referents
        for (WeakReference<Activity> entry : startedActivities) {
            Activity actualActivity = entry.get();
            if (actualActivity != null && activity == actualActivity) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns a new list holding only live activities, so changing it does not affect tracking.
     */
    public static List<Activity> getStartedActivities() {
        List<Activity> activities = new ArrayList<>();
        for (WeakReference<Activity> entry : startedActivities) {
            Activity activity = entry.get();
            if (activity != null) {
                activities.add(activity);
            }
        }
        return activities;
    }
}
