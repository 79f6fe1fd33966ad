package org.zalvoria.util;

import android.app.Activity;

import java.util.Stack;

/**
 * A static stack of the open activities that register themselves, so they can all be closed at
 * once.
 */
public final class NsActivityManager {

    private static final Stack<Activity> activities = new Stack<Activity>();

    private NsActivityManager() {
    }

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * Removes the activity from the stack and finishes it if it is still running.
     */
    public static void finishActivity(Activity activity) {
        if (activity != null) {
            activities.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public static void finishAllActivity() {
        while (!activities.isEmpty()) {
            Activity activity = activities.pop();
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
