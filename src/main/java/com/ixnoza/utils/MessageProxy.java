/*
 * Keeps, per message code, a set of Handlers in registration order; every method locks the class,
 * so register, unregister and send never overlap. A handler registered twice for one code is kept
 * once.
 */
package com.ixnoza.utils;

import android.os.Handler;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * 进程内消息转发：按消息码登记 Handler，发送时每个登记的 Handler 都收到该消息（任意线程可调用）
 */
public class MessageProxy {

    private static final Map<Integer, Set<Handler>> sHandlers = new HashMap<>();

    public static synchronized void register(int what, Handler handler) {
        Set<Handler> set = sHandlers.get(what);
        if (set == null) {
            set = new LinkedHashSet<>();
            sHandlers.put(what, set);
        }
        set.add(handler);
    }

    public static synchronized void unregister(int what, Handler handler) {
        Set<Handler> set = sHandlers.get(what);
        if (set != null) {
            set.remove(handler);
            if (set.isEmpty()) {
                // Empty sets are dropped so the map only holds codes with listeners.
                sHandlers.remove(what);
            }
        }
    }

    public static synchronized void sendEmptyMessage(int what) {
        Set<Handler> set = sHandlers.get(what);
        if (set != null) {
            for (Handler handler : set) {
                // Each handler gets the message on its own queue, with what equal to the code.
                handler.sendEmptyMessage(what);
            }
        }
    }
}
