/*
 * Checks CallbackCache, which keeps callbacks as waiters under a key. If the timeout set in the
 * constructor passes while the key is still there, every waiter under it is called with failure
 * and a null result and the key goes. If remove comes first, it hands the waiters back and no
 * timeout call follows.
 */
package cn.velmeria.lmkit.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class CallbackCacheTest {

    @Test
    public void timeoutFailsEveryWaiterOfTheKey() throws Exception {
        // The count is 2 because the same callback is added twice, and both entries must be
        // failed.
        final CountDownLatch failed = new CountDownLatch(2);
        CallbackCache.Callback<String> cb = new CallbackCache.Callback<String>() {
            @Override
            public void onCallback(boolean succeed, String result) {
                if (!succeed && result == null) {
                    failed.countDown();
                }
            }
        };
        CallbackCache<String, String> cache = new CallbackCache<>(100);
        cache.add("k", cb);
        cache.add("k", cb);
        assertTrue(cache.contains("k"));
        // Waiting up to 5 s, far beyond the timeout, keeps a slow run from failing.
        assertTrue(failed.await(5, TimeUnit.SECONDS));
        assertFalse(cache.contains("k"));
    }

    @Test
    public void removeBeforeTheTimeoutHandsBackTheWaiters() throws Exception {
        final AtomicInteger calls = new AtomicInteger();
        CallbackCache<String, String> cache = new CallbackCache<>(100);
        cache.add("k", new CallbackCache.Callback<String>() {
            @Override
            public void onCallback(boolean succeed, String result) {
                calls.incrementAndGet();
            }
        });
        // remove returns the list of waiters, here the one added above.
        List<CallbackCache.Callback<String>> waiters = cache.remove("k");
        assertEquals(1, waiters.size());
        // Sleeping past the timeout shows that the removed waiter is never called.
        Thread.sleep(300);
        assertEquals(0, calls.get());
        // A second remove of the key returns null, not an empty list.
        assertEquals(null, cache.remove("k"));
    }
}
