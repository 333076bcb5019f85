/*
 * Keeps a static list of screens added through addActivity; exit finishes each of them and empties
 * the list.
 */
package com.gartadex.dog.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens that a logout closes together.
 */
public class ActivityManager {
    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void exit() {
        for (Activity activity : activities) {
            activity.finish();
        }
        // The list is cleared after the loop rather than during it, so it is not changed while
        // being iterated.
        activities.clear();
    }
}
