/*
 * Static logger that sends each message to the console through android.util.Log and, once enabled,
 * to a memory-mapped file through native calls; each sink has its own minimum level and print
 * checks both. The native library is loaded lazily by enableMMapPrinter or getMMapPrinter, and
 * file output stays off until openMMap succeeds.
 */
package cn.velmeria.pengpeng.ywlog;

import android.util.Log;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Log入口. 控制台打印走 android.util.Log, 文件打印走 {@link MMapPrinter}.
 */
public class YWLog {

    /**
     * 控制台打印的最低级别, 默认全部打印
     */
    private static volatile int sConsoleLevel = Log.VERBOSE;

    /**
     * 文件打印的最低级别, 未开启时高于所有级别
     */
    private static volatile int sMMapLevel = Integer.MAX_VALUE;

    private static boolean sLibraryLoaded = false;

    public static void enableConsolePrinter(int level) {
        sConsoleLevel = level;
    }

    /**
     * 级别不低于 level 的日志写入 path 下的 mmap 文件, 文件总长度不超过 totalLength
     */
    public static void enableMMapPrinter(int level, String path, long totalLength) {
        loadLibrary();
        new File(path).mkdirs();
        // If the native open fails, the level stays above every level, so print never calls
        // writeMMap.
        sMMapLevel = openMMap(path, totalLength) ? level : Integer.MAX_VALUE;
    }

    public static void shutdownMMapPrinter() {
        // The level is raised first so print stops writing; closeMMap is skipped when the library
        // was never loaded, because the native method would not be bound.
        sMMapLevel = Integer.MAX_VALUE;
        if (sLibraryLoaded) {
            closeMMap();
        }
    }

    public static MMapPrinter getMMapPrinter() {
        loadLibrary();
        return MMapPrinter.getInstance();
    }

    private static synchronized void loadLibrary() {
        if (!sLibraryLoaded) {
            System.loadLibrary("ywlog");
            sLibraryLoaded = true;
        }
    }

    public static void v(String tag, String msg) {
        print(Log.VERBOSE, tag, msg);
    }

    public static void d(String tag, String msg) {
        print(Log.DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        print(Log.INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        print(Log.WARN, tag, msg);
    }

    public static void e(String tag, String msg) {
        print(Log.ERROR, tag, msg);
    }

    public static void fatal(String tag, String msg) {
        print(Log.ASSERT, tag, msg);
    }

    private static void print(int level, String tag, String msg) {
        if (level >= sConsoleLevel) {
            // String.valueOf turns a null msg into "null".
            Log.println(level, tag, String.valueOf(msg));
        }
        if (level >= sMMapLevel) {
            // The letter comes from the level: VERBOSE is 2, so WARN (5) gives index 3, 'W', and
            // ASSERT (7) gives 'F'. The line holds the date, the time with milliseconds, then
            // letter/tag: message.
            String line = String.format(Locale.US, "%tF %<tT.%<tL %c/%s: %s\n",
                    System.currentTimeMillis(), "VDIWEF".charAt(level - Log.VERBOSE), tag, msg);
            writeMMap(line.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static native boolean openMMap(String path, long totalLength);

    private static native void closeMMap();

    private static native void writeMMap(byte[] line);
}
