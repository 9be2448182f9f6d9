/*
 * Sends work either to the UI thread or to one shared cached thread pool used for HTTP calls. init
 * must be given the UI thread first. Until then isOnUiThread is false on every thread, so
 * runOnUiThread always posts.
 */
package cn.velmeria.common.yuwan.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程分派: UI线程和HTTP线程池
 */
public class Dispatcher {

    private static volatile Thread sUiThread;
    private static Handler sUiHandler;
    /**
     * A cached pool starts threads on demand and reuses idle ones.
     */
    private static final ExecutorService sHttpExecutor = Executors.newCachedThreadPool();

    public static void init(Thread uiThread) {
        sUiThread = uiThread;
    }

    public static boolean isOnUiThread() {
        return sUiThread == Thread.currentThread();
    }

    public static void runOnUiThread(Runnable runnable) {
        if (isOnUiThread()) {
            // On the UI thread the runnable runs synchronously, before this call returns.
            runnable.run();
            return;
        }
        // Builds the single main-looper Handler lazily, under the class lock.
        synchronized (Dispatcher.class) {
            if (sUiHandler == null) {
                sUiHandler = new Handler(Looper.getMainLooper());
            }
        }
        sUiHandler.post(runnable);
    }

    public static void runOnHttpThread(Runnable runnable) {
        sHttpExecutor.execute(runnable);
    }
}
