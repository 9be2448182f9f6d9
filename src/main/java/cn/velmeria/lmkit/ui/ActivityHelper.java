package cn.velmeria.lmkit.ui;

import android.app.Activity;

public class ActivityHelper {

    /**
     * True while the activity is neither finishing nor destroyed, so a dialog can still be shown
     * on it.
     */
    public static boolean isActivityRunning(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
