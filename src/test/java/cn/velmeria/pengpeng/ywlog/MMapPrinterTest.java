/*
 * Tests the memory-mapped log printer that AppLogger can enable. It checks that lines below the
 * chosen level are dropped and that the written file is found by time. It also checks that suspend
 * and resume stop and continue writing, and that a small size budget forces roll-over while
 * dropping old files. The printer is static inside AppLogger, so tearDown shuts it down after
 * every test.
 */
package cn.velmeria.pengpeng.ywlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import cn.velmeria.lmkit.debug.AppLogger;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MMapPrinterTest {

    @Rule
    public TemporaryFolder mTmp = new TemporaryFolder();

    @After
    public void tearDown() {
        // Shuts down the printer each test enabled, so the next test starts without one.
        AppLogger.shutdownMMapPrinter();
    }

    private static String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void linesFromTheLevelUpLandInTheListedFile() throws Exception {
        // The "log" subdirectory does not exist yet under the fresh temporary folder.
        String dir = mTmp.getRoot().getAbsolutePath() + "/log";
        // INFO threshold with a 64 KiB budget. The debug line written next falls below the
        // threshold.
        AppLogger.enableMMapPrinter(Log.INFO, dir, 64 * 1024);
        AppLogger.i("T", "第一行");
        AppLogger.d("T", "dropped");
        MMapPrinter printer = AppLogger.getMMapPrinter();
        // Flushes the mapping so the file read through a separate stream holds the line.
        printer.flush();
        assertEquals(dir, printer.getLogDir());
        // Asked with the current time, the printer lists the one file. Asked with time 0, it lists
        // none.
        String[] files = printer.getLogFiles(System.currentTimeMillis(), 0, 1);
        assertEquals(1, files.length);
        assertTrue(read(files[0]).contains(" I/T: 第一行\n"));
        assertFalse(read(files[0]).contains("dropped"));
        assertEquals(0, printer.getLogFiles(0, 0, 1).length);

        // suspend 把文件截到实际长度, 其间的日志不写; resume 接在已有内容之后
        printer.suspend();
        AppLogger.w("T", "while suspended");
        printer.resume();
        AppLogger.e("T", "after");
        printer.suspend();
        // Splitting with -1 keeps the trailing empty part. Three parts therefore mean only the
        // INFO line and "after" were written: the warning sent while suspended is absent.
        String[] lines = read(files[0]).split("\n", -1);
        assertEquals(3, lines.length);
        assertTrue(lines[1].endsWith(" E/T: after"));
        assertEquals("", lines[2]);
    }

    @Test
    public void fullFilesRollOverAndOldOnesAreDropped() throws Exception {
        String dir = mTmp.getRoot().getAbsolutePath();
        // VERBOSE level with an 800-byte budget. Forty lines outgrow it, forcing roll-over.
        AppLogger.enableMMapPrinter(Log.VERBOSE, dir, 4 * 200);
        for (int i = 0; i < 40; i++) {
            AppLogger.v("T", "line " + i);
        }
        AppLogger.shutdownMMapPrinter();
        String[] files = YWLog.getMMapPrinter().getLogFiles(Long.MAX_VALUE, 0, 0);
        // More than one file but no more than four, and their sizes add up to at most 800 bytes,
        // so older files were dropped.
        assertTrue(files.length > 1 && files.length <= 4);
        long total = 0;
        for (String f : files) {
            total += new File(f).length();
        }
        assertTrue(total <= 4 * 200);
        // The first listed file ends with the last line written.
        assertTrue(read(files[0]).endsWith("line 39\n"));
    }
}
