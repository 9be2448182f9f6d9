/*
 * Forwards a command and its parameters to the single delegate set by setDelegate, and returns
 * null while none is set; a later setDelegate replaces the earlier one.
 */
package cn.velmeria.common.yuwan.utils;

import java.util.Map;

public class PpcpRequestProxy {

    private static IPpcpRequestDelegate sDelegate;

    public static void setDelegate(IPpcpRequestDelegate delegate) {
        sDelegate = delegate;
    }

    public static String request(String cmd, Map<String, ?> params) {
        return sDelegate != null ? sDelegate.request(cmd, params) : null;
    }

    public interface IPpcpRequestDelegate {
        String request(String cmd, Map<String, ?> params);
    }

}
