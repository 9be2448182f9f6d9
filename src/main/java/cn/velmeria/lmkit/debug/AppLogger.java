/*
 * Forwards log calls at six levels to YWLog, filling in the default tag when none is given and, on
 * request, prefixing the message with the calling class and method. Each level has four overloads
 * that narrow to the tag, message and showCaller form, which alone calls YWLog. The shorter forms
 * default showCaller to false. The printer setup, lookup and shutdown methods pass straight
 * through to YWLog.
 */
package cn.velmeria.lmkit.debug;

import cn.velmeria.pengpeng.ywlog.MMapPrinter;
import cn.velmeria.pengpeng.ywlog.YWLog;

public class AppLogger {
    /**
     * Tag used by every overload that takes no tag.
     */
    public static final String APP_TAG = "pengpeng";

    /**
     * This class does no level filtering of its own; each level method always calls YWLog and
     * leaves the level to the printer set here.
     */
    public static void enableMMapPrinter(int logLevel, String logPath, long logFileTotalLength) {
        YWLog.enableMMapPrinter(logLevel, logPath, logFileTotalLength);
    }

    public static void enableConsolePrinter(int logLevel) {
        YWLog.enableConsolePrinter(logLevel);
    }

    public static void shutdownMMapPrinter() {
        YWLog.shutdownMMapPrinter();
    }

    public static MMapPrinter getMMapPrinter() {
        return YWLog.getMMapPrinter();
    }

    public static void v(String message) {
        v(APP_TAG, message);
    }

    public static void v(String message, boolean showCaller) {
        v(APP_TAG, message, showCaller);
    }

    public static void v(String tag, String message) {
        v(tag, message, false);
    }

    /**
     * The caller lookup builds a Throwable on every call, so it only happens when showCaller is
     * true.
     */
    public static void v(String tag, String message, boolean showCaller) {
        YWLog.v(tag, showCaller ? buildMessage(message) : message);
    }

    public static void d(String message) {
        d(APP_TAG, message);
    }

    public static void d(String message, boolean showCaller) {
        d(APP_TAG, message, showCaller);
    }

    public static void d(String tag, String message) {
        d(tag, message, false);
    }

    public static void d(String tag, String message, boolean showCaller) {
        YWLog.d(tag, showCaller ? buildMessage(message) : message);
    }

    public static void i(String message) {
        i(APP_TAG, message);
    }

    public static void i(String message, boolean showCaller) {
        i(APP_TAG, message, showCaller);
    }

    public static void i(String tag, String message) {
        i(tag, message, false);
    }

    public static void i(String tag, String message, boolean showCaller) {
        YWLog.i(tag, showCaller ? buildMessage(message) : message);
    }

    public static void w(String message) {
        w(APP_TAG, message);
    }

    public static void w(String message, boolean showCaller) {
        w(APP_TAG, message, showCaller);
    }

    public static void w(String tag, String message) {
        w(tag, message, false);
    }

    public static void w(String tag, String message, boolean showCaller) {
        YWLog.w(tag, showCaller ? buildMessage(message) : message);
    }

    public static void e(String message) {
        e(APP_TAG, message);
    }

    public static void e(String message, boolean showCaller) {
        e(APP_TAG, message, showCaller);
    }

    public static void e(String tag, String message) {
        e(tag, message, false);
    }

    public static void e(String tag, String message, boolean showCaller) {
        YWLog.e(tag, showCaller ? buildMessage(message) : message);
    }

    public static void fatal(String message) {
        fatal(APP_TAG, message);
    }

    public static void fatal(String message, boolean showCaller) {
        fatal(APP_TAG, message, showCaller);
    }

    public static void fatal(String tag, String message) {
        fatal(tag, message, false);
    }

    public static void fatal(String tag, String message, boolean showCaller) {
        YWLog.fatal(tag, showCaller ? buildMessage(message) : message);
    }

    private static String buildMessage(String message) {
        Throwable t = new Throwable();
        t.fillInStackTrace();
        // Frame 0 is buildMessage and frame 1 is the level method that takes a tag. The first frame
        // after them outside AppLogger (past a shorter overload, if one was used) gets named.
        StackTraceElement[] trace = t.getStackTrace();
        int i = 2;
        while (AppLogger.class.getName().equals(trace[i].getClassName())) {
            i++;
        }
        // For example, Foo.bar calling d("hi", true) gives the frames buildMessage, d with a tag,
        // d without a tag, then Foo.bar. Index 2 is skipped as AppLogger, and the prefix becomes
        // Foo's class name followed by ".bar(): hi".
        StackTraceElement stackTraceElement = trace[i];
        StringBuilder sb = new StringBuilder();
        // The class name is the fully qualified name from the stack frame, and no line number is
        // added.
        sb.append(stackTraceElement.getClassName())
                .append(".")
                .append(stackTraceElement.getMethodName())
                .append("(): ")
                .append(message);
        return sb.toString();
    }
}
