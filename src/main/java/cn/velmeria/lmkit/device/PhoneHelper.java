/*
 * Finds the current process name by matching this process's pid against the list of running app
 * processes.
 */
package cn.velmeria.lmkit.device;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

public class PhoneHelper {

    /**
     * 当前进程名, 找不到时为包名
     */
    public static String getCurrentProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // The list can be null; that case, like finding no matching pid, falls through to the
        // package name.
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return context.getPackageName();
    }
}
