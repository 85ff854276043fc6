package com.norvovan.norvovan.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The login screens, kept so that a finished login closes them all at once.
 */
public class ActivityFinishUtil {
    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static void finishAllActivity() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
