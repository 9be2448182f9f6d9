/*
 * Holds two process-wide switches in static fields: a debug flag set through init, and a
 * float-video flag toggled by its enable and disable methods; both start false.
 */
package cn.velmeria.lmkit.debug;

public class DebugConfig {
    private static boolean sIsEnabled = false;
    private static boolean sIsEnableFloatVideo = false;

    public static void init(boolean isDebug) {
        sIsEnabled = isDebug;
    }

    public static boolean isEnabled() {
        return sIsEnabled;
    }

    public static void enableFloatVideo() {
        sIsEnableFloatVideo = true;
    }

    public static void disableFloatVideo() {
        sIsEnableFloatVideo = false;
    }

    public static boolean isEnableFloatVideo() {
        return sIsEnableFloatVideo;
    }
}
