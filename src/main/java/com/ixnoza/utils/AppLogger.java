/*
 * Wraps android.util.Log with one global switch: each logging method checks s_isDebug and does
 * nothing when it is false, and the overloads without a tag log under APP_TAG. Most overloads
 * prefix the message with the calling class and method name, read from the stack; overloads with a
 * withPrefix flag let the caller drop that prefix, and the Throwable overloads pass the message
 * through unprefixed. MyApplication turns logging on at startup through init.
 */
package com.ixnoza.utils;

import android.util.Log;

/**
 * Log打印工具类
 */
public class AppLogger {

    /**
     * 打印TAG
     */
    public final static String APP_TAG = "sleepproject";

    /**
     * 是否开启Debug，开启才能打印Log
     */
    private static boolean s_isDebug = true;

    /**
     * 初始化
     *
     * @param isDebug 是否开启Debug模式
     */
    public static void init(boolean isDebug) {
        // Every logging call reads this switch; it starts true, so logging is already on before
        // init runs.
        s_isDebug = isDebug;
    }

    /**
     * 获取是否Debug
     *
     * @return 是否开启Debug，true为开启，false为关闭
     */
    public static boolean isDebug() {
        return s_isDebug;
    }
    public static boolean isRemoteDebug(){
        return false;
    }
    public static void d(String content) {
        if (s_isDebug) {
            Log.d(APP_TAG, buildMessage(content));
        }
    }

    /**
     * With withPrefix false the content is logged exactly as given, without the caller name.
     */
    public static void d(String content, boolean withPrefix) {
        if (s_isDebug) {
            Log.d(APP_TAG, withPrefix ? buildMessage(content) : content);
        }
    }

    public static void e(String content) {
        if (s_isDebug) {
            Log.e(APP_TAG, buildMessage(content));
        }
    }

    public static void e(String content, boolean withPrefix) {
        if (s_isDebug) {
            Log.e(APP_TAG, withPrefix ? buildMessage(content) : content);
        }
    }

    public static void w(String content) {
        if (s_isDebug) {
            Log.w(APP_TAG, buildMessage(content));
        }
    }

    public static void w(String content, boolean withPrefix) {
        if (s_isDebug) {
            Log.w(APP_TAG, withPrefix ? buildMessage(content) : content);
        }
    }

    /**
     * Both arguments are strings, so d(String, String) always means tag then content; the
     * one-argument d(String) is the one that logs under APP_TAG.
     */
    public static void d(String TAG, String content) {
        if (s_isDebug) {
            Log.d(TAG, buildMessage(content));
        }

    }

    public static void d(String TAG, String content, boolean withPrefix) {
        if (s_isDebug) {
            Log.d(TAG, withPrefix ? buildMessage(content) : content);
        }
    }

    public static void d(String TAG, String content, Throwable th) {
        if (s_isDebug) {
            Log.d(TAG, content, th);
        }
    }

    public static void e(String TAG, String content) {
        if (s_isDebug) {
            Log.e(TAG, buildMessage(content));
        }
    }

    public static void e(String TAG, String content, boolean withPrefix) {
        if (s_isDebug) {
            Log.e(TAG, withPrefix ? buildMessage(content) : content);
        }
    }

    public static void e(String TAG, String content, Throwable th) {
        if (s_isDebug) {
            Log.e(TAG, content, th);
        }
    }

    public static void i(String TAG, String content) {
        if (s_isDebug) {
            Log.i(TAG, buildMessage(content));
        }

    }

    public static void i(String TAG, String content, boolean withPrefix) {
        if (s_isDebug) {
            Log.i(TAG, withPrefix ? buildMessage(content) : content);
        }
    }

    public static void i(String TAG, String content, Throwable th) {
        if (s_isDebug) {
            Log.i(TAG, content, th);
        }
    }

    public static void v(String TAG, String content) {
        if (s_isDebug) {
            Log.v(TAG, buildMessage(content));
        }
    }

    public static void v(String TAG, String content, Throwable th) {
        if (s_isDebug) {
            Log.v(TAG, content, th);
        }
    }

    public static void w(String TAG, String content) {
        if (s_isDebug) {
            Log.w(TAG, buildMessage(content));
        }
    }

    public static void w(String TAG, Throwable th) {
        if (s_isDebug) {
            Log.w(TAG, th);
        }
    }

    public static void w(String TAG, String content, Throwable th) {
        if (s_isDebug) {
            Log.w(TAG, content, th);
        }
    }

    /**
     * When debug is off this returns an empty string rather than the trace.
     */
    public static String getStackTraceString(Throwable th) {
        return s_isDebug ? Log.getStackTraceString(th) : "";
    }

    private static String buildMessage(String content) {
        // Stack index 2 is the code that called the public logger: index 0 is buildMessage, 1 is
        // the AppLogger overload, 2 its caller. So a call to d("x") from Foo.bar logs "Foo.bar():
        // x" with Foo's full class name; calling buildMessage through any extra layer would name
        // the wrong frame.
        StackTraceElement caller = new Throwable().fillInStackTrace().getStackTrace()[2];
        return caller.getClassName() + "." + caller.getMethodName() + "(): " + content;
    }
}
