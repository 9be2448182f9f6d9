/*
 * Holds a static list of activities that callers add and remove themselves; duplicates are allowed
 * and remove drops only the first match.
 */
package com.ixnoza.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动的Activity列表
 */
public class ActivityCollector {

    private static List<Activity> sActivities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        sActivities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        sActivities.remove(activity);
    }
}
