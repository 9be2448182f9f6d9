/*
 * Small app-wide helpers: a foreground check against the system's running-process list, and short
 * toasts shown through Dispatcher.runOnUiThread. The toast helpers keep the last toast and its
 * text in static fields that are read and written only inside the posted runnable.
 */
package com.ixnoza.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.widget.Toast;

import cn.velmeria.common.yuwan.thread.Dispatcher;

import com.ixnoza.app.MyApplication;

import java.util.List;

public class AppUtils {

    /**
     * 判断app是否运行于前台
     *
     * @param context 上下文
     * @return 是否运行于前台
     */
    public static boolean isAppRunningForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = activityManager.getRunningAppProcesses();
        if (runningAppProcessInfoList != null) {
            for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcessInfoList) {
                // Only the process named exactly after the package counts, and only at foreground
                // importance; a null list means false.
                if (processInfo.processName.equals(context.getPackageName()) && processInfo.importance
                        == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }
        return false;
    }

    /**上一次的toast*/
    private static Toast sLastToast;
    /**上一次的String*/
    private static CharSequence sLastToastString;

    /**
     * 显示短toast消息
     *
     * @param textId toast消息
     */
    public static void showToast(int textId) {
        // Resolves the string through the application context, so MyApplication's onCreate must
        // already have run.
        showToast(MyApplication.getContext().getString(textId));
    }

    /**
     * 显示短toast消息
     *
     * @param text toast消息
     */
    public static void showToast(final CharSequence text) {
        Dispatcher.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only a repeat of the same text cancels the previous toast, so repeated calls
                // replace it instead of queuing copies; different text lets the earlier toast
                // finish. text must not be null, or equals throws.
                if (sLastToast != null && text.equals(sLastToastString)) {
                    sLastToast.cancel();
                }
                sLastToastString = text;
                sLastToast = Toast.makeText(MyApplication.getContext(), text, Toast.LENGTH_SHORT);
                sLastToast.show();
            }
        });
    }
}
