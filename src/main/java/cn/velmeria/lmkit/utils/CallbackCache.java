/*
 * Collects callbacks waiting on the same key and fails them together if no result arrives in time.
 * The first add for a key stores its callback and starts a one-shot Timer, and later adds for that
 * key only join its list. A caller that gets the result calls remove, which cancels the timer and
 * hands back the callbacks to notify. Otherwise the timer task removes them and calls each with
 * (false, null) on the timer thread. Every path holds the instance lock.
 */
package cn.velmeria.lmkit.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/*缓存带有回调的请求*/
public class CallbackCache<K, T> {
    private Map<K, List<Callback<T>>> mCache = new HashMap<K, List<Callback<T>>>();
    private Map<K, Timer> mTimerMap = new HashMap<K, Timer>();
    /**
     * Delay in milliseconds, counted from the first add for a key only. With 5000, callbacks added
     * at 0 ms and 3000 ms both time out at 5000 ms.
     */
    private int mTimeout = 0;

    public CallbackCache(int timeout) {
        mTimeout = timeout;
    }

    public synchronized void add(final K key, Callback<T> callback) {
        if (!mCache.containsKey(key)) {
            mCache.put(key, new ArrayList<Callback<T>>(1));
        }
        mCache.get(key).add(callback);
        if (!mTimerMap.containsKey(key)) {
            mTimerMap.put(key, new Timer());
            mTimerMap.get(key).schedule(new TimerTask() {
                @Override
                public void run() {
                    synchronized (CallbackCache.this) {
                        // The timer leaves the map before remove runs, so remove finds no timer to
                        // cancel from inside its own task.
                        mTimerMap.remove(key);
                        List<Callback<T>> callbacks = remove(key);
                        if (callbacks != null) {
                            for (Callback<T> item : callbacks) {
                                item.onCallback(false, null);
                            }
                        }
                    }
                }
            }, mTimeout);
        }
    }

    public synchronized boolean contains(K key) {
        return mCache.containsKey(key);
    }

    public synchronized List<Callback<T>> remove(K key) {
        Timer timer = mTimerMap.remove(key);
        if (timer != null) {
            timer.cancel();
        }
        return mCache.remove(key);
    }

    public interface Callback<T> {
        void onCallback(boolean succeed, T result);
    }
}
