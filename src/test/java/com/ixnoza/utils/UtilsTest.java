/*
 * Covers the small helpers in com.ixnoza.utils under Robolectric. It checks AppUtils' foreground
 * test and toasts, TimeUtils' formatting and parsing, and PhoneDeviceMsg's device string and CPU
 * check. It also checks that ThreadPoolManager is a singleton running work off the caller's
 * thread, and that ActivityHelper hides the soft keyboard.
 */
package com.ixnoza.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.rensavel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    /**
     * The Robolectric application, used as the context for system services and resources.
     */
    private final Application mApp = RuntimeEnvironment.getApplication();

    @Test
    public void appUtilsForegroundStateAndToasts() {
        // With Robolectric's default process list, the app counts as foreground.
        assertTrue(AppUtils.isAppRunningForeground(mApp));
        ActivityManager am = (ActivityManager) mApp.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.processName = mApp.getPackageName();
        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        // The only process listed is this package with CACHED importance, so the check must now
        // say not foreground.
        shadowOf(am).setProcesses(Collections.singletonList(info));
        assertFalse(AppUtils.isAppRunningForeground(mApp));

        AppUtils.showToast("你好");
        // Toasts are shown through the main looper, so it is idled before the latest toast is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals("你好", ShadowToast.getTextOfLatestToast());
        AppUtils.showToast(R.string.app_name);
        ShadowLooper.idleMainLooper();
        assertEquals(mApp.getString(R.string.app_name), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void timeUtilsFormatsAndParses() {
        // Milliseconds become mm:ss. 65000 ms is 65 s, which is 1 min 5 s, giving "01:05". 600000
        // ms gives "10:00".
        assertEquals("01:05", TimeUtils.getTime(65000));
        assertEquals("10:00", TimeUtils.getTime(600000));
        // The hour is read from the text before the first colon. "09" gives 9, and an empty hour
        // field gives -1.
        assertEquals(9, TimeUtils.getHourNum("09:15:00"));
        assertEquals(-1, TimeUtils.getHourNum(":15:00"));
        assertTrue(TimeUtils.getSystemTime().matches("\\d\\d:\\d\\d:\\d\\d"));
        assertTrue(TimeUtils.getFileName().matches("\\d\\d-\\d\\d-\\d\\d_\\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void phoneDeviceMsgNamesTheDeviceAndSeesArmV7() {
        assertEquals(Build.MODEL + "," + Build.VERSION.RELEASE, PhoneDeviceMsg.getPhoneVersion());
        // CPU_ABI is a static final field, so it is set by reflection to make the ARMv7 check see
        // armeabi-v7a.
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "armeabi-v7a");
        assertTrue(PhoneDeviceMsg.hasCompatibleCPU());
    }

    @Test
    public void threadPoolRunsTasksOffTheCallingThread() throws Exception {
        assertSame(ThreadPoolManager.getInstance(), ThreadPoolManager.getInstance());
        // get blocks until the submitted task has run. The thread the task reports must differ
        // from the test thread.
        Thread worker = ThreadPoolManager.getInstance().submit(Thread::currentThread).get();
        assertNotEquals(Thread.currentThread(), worker);
    }

    @Test
    public void activityHelperHidesTheSoftKeyboard() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InputMethodManager imm = (InputMethodManager) mApp.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding the keyboard while it is already hidden must leave it hidden.
        ActivityHelper.hideSoftView(activity); // already hidden: stays hidden
        assertFalse(shadowOf(imm).isSoftInputVisible());
        // The shadow input method manager records this request as visible, which gives the second
        // hide something to undo.
        imm.showSoftInput(new View(mApp), 0);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        ActivityHelper.hideSoftView(activity);
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }
}
