package cn.velmeria.pengpeng.ywlog;

import android.util.Log;

/**
 * Log入口. 控制台打印走 android.util.Log, 文件打印走 {@link MMapPrinter}.
 */
public class YWLog {

    /**
     * 控制台打印的最低级别, 默认全部打印
     */
    private static volatile int sConsoleLevel = Log.VERBOSE;

    public static void enableConsolePrinter(int level) {
        sConsoleLevel = level;
    }

    public static void enableMMapPrinter(int level, String path, long totalLength) {
    }

    public static void shutdownMMapPrinter() {
    }

    public static MMapPrinter getMMapPrinter() {
        return MMapPrinter.getInstance();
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
            Log.println(level, tag, String.valueOf(msg));
        }
    }
}
