/*
 * Keeps a static list of live activities so that one call can finish every screen but a chosen
 * one. Each add must be paired with a remove, which BaseActivity does from onCreate to onDestroy.
 */
package com.zenroro.club.sv;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities that are alive, fed by BaseActivity.
 */
public class ActivityStack {
    private static final List<Activity> activities = new ArrayList<>();

    public static void add(Activity activity) {
        activities.add(activity);
    }

    public static void remove(Activity activity) {
        activities.remove(activity);
    }

    public static void finishAllExcept(Activity keep) {
        // The loop runs over a copy, so the list may change while the activities finish. A null
        // keep finishes them all.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity != keep) {
                activity.finish();
            }
        }
    }
}
