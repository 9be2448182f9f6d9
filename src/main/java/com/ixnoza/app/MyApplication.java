/*
 * Application subclass that prepares process-wide services at startup and keeps the application
 * context in a static field for code that has no context of its own. Android calls
 * attachBaseContext first, which installs MultiDex, and then onCreate, which stores the context,
 * enables logging and initialises Fresco and the shared helpers. Callers of getContext, such as
 * OkHttpFactory and the toast helpers, get null until onCreate has reached the assignment.
 */
package com.ixnoza.app;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Vibrator;
import android.support.multidex.MultiDex;

import cn.velmeria.common.yuwan.thread.Dispatcher;
import cn.velmeria.common.yuwan.utils.AppUtils;

import com.ixnoza.utils.AppLogger;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.mob.MobApplication;

import java.util.Iterator;
import java.util.List;

public class MyApplication extends MobApplication {

    private static Context mContext;
    public Vibrator mVibrator;

    @Override
    public void onCreate() {

        super.onCreate();
        mVibrator = (Vibrator) getApplicationContext().getSystemService(VIBRATOR_SERVICE);


        mContext = getApplicationContext();
        //开启日志打印
        AppLogger.init(true);
        //Fresco
        Fresco.initialize(this);
        AppUtils.init(this, 0, 0);
        // onCreate runs on the main thread, so Dispatcher receives the main thread here.
        Dispatcher.init(Thread.currentThread());
    }

    /**
     * 根据当前进程ID获取进程名
     *
     * @param pID 进程ID
     * @return 进程名，找不到时为null
     */
    private String getAppName(int pID) {
        // Returns the name of the first running process whose pid matches, or the initial null
        // when none does.
        String processName = null;
        ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> l = am.getRunningAppProcesses();
        Iterator<ActivityManager.RunningAppProcessInfo> i = l.iterator();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = i.next();
            try {
                if (info.pid == pID) {
                    processName = info.processName;
                    return processName;
                }
            } catch (Exception e) {
            }
        }
        return processName;
    }

    /**
     * 获取全局上下文
     */
    public static Context getContext() {
        return mContext;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
