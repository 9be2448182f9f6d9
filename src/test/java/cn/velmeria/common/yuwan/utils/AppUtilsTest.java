/*
 * Tests AppUtils: which process role init picks from the current process name, how showToast
 * replaces a toast with the same text, and where the config table file lies. setUp marks the test
 * thread as the UI thread and inits AppUtils before each test.
 */
package cn.velmeria.common.yuwan.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;
import android.widget.Toast;

import cn.velmeria.common.yuwan.thread.Dispatcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    private Application mApp;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        Dispatcher.init(Thread.currentThread());
        AppUtils.init(mApp, 0, 0);
    }

    @Test
    public void processRoleFollowsTheCurrentProcessName() {
        // With no process list given to the shadow ActivityManager, the test expects the worker
        // role.
        assertTrue(AppUtils.isOnWorkerProcess());
        assertFalse(AppUtils.isOnPusherProcess());

        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(
                mApp.getPackageName() + ":push", Process.myPid(), null);
        ActivityManager am = (ActivityManager) mApp.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(info));
        // The role is read during init, so init is run again after the process list is changed to
        // a name ending in ":push".
        AppUtils.init(mApp, 0, 0);
        assertTrue(AppUtils.isOnPusherProcess());
        assertFalse(AppUtils.isOnWorkerProcess());
        assertFalse(AppUtils.isOnToolsProcess());
    }

    @Test
    public void sameToastTextReplacesTheShownToast() {
        AppUtils.showToast("hi");
        Toast first = ShadowToast.getLatestToast();
        AppUtils.showToast(android.R.string.ok);
        assertEquals(mApp.getString(android.R.string.ok), ShadowToast.getTextOfLatestToast());
        // The text changed from "hi", so the first toast is left showing.
        assertFalse(shadowOf(first).isCancelled());

        Toast second = ShadowToast.getLatestToast();
        AppUtils.showToast(mApp.getString(android.R.string.ok));
        // Showing the same text again cancels the toast already shown.
        assertTrue(shadowOf(second).isCancelled());
    }

    @Test
    public void configTableFileLiesInAnExistingDir() {
        File file = new File(AppUtils.getConfigTableFile());
        assertEquals("configtables.xml", file.getName());
        assertEquals("configtable", file.getParentFile().getName());
        // The parent directory exists after init, so writers of the file need not create it.
        assertTrue(file.getParentFile().isDirectory());
        assertTrue(new File(AppUtils.getTempDir()).isDirectory());
    }
}
