/*
 * Checks AppLogger's console level: lines below the level set with enableConsolePrinter are
 * dropped, and fatal lines reach the Android log as ASSERT, captured by tag through ShadowLog.
 */
package cn.velmeria.lmkit.debug;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppLoggerTest {

    @After
    public void tearDown() {
        // The level is static; resetting it to VERBOSE keeps the WARN set below from hiding lines
        // in later tests.
        AppLogger.enableConsolePrinter(Log.VERBOSE);
    }

    @Test
    public void linesGoToTheConsoleFromTheSetLevelUp() {
        // Logged before the level is raised, so it is kept.
        AppLogger.i("T", "info");
        AppLogger.enableConsolePrinter(Log.WARN);
        AppLogger.d("T", "dropped");
        AppLogger.fatal("T", "fatal");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("T");
        // Two lines remain: "info" and the fatal one, because "dropped" was a debug line under
        // WARN.
        assertEquals(2, logs.size());
        assertEquals("info", logs.get(0).msg);
        assertEquals(Log.ASSERT, logs.get(1).type);
    }
}
