/*
 * Checks that PpcpResponseMapper finds static handlers by method name in a registered class. A
 * handler that returns boolean runs inline and its value is the answer, while a void handler runs
 * on the given executor and the call answers true. An unknown name answers false. After
 * initQuotas, calls to a limited name beyond the quota answer false.
 */
package cn.velmeria.common.yuwan.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.velmeria.common.yuwan.config.configtable.Quota;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PpcpResponseMapperTest {

    public static class Handlers {
        /**
         * The async handler runs on the executor thread, so the test waits on this queue for up to
         * 5 s.
         */
        static final LinkedBlockingQueue<String> sAsync = new LinkedBlockingQueue<>();

        public static boolean onPpcpInline(int result, String json) {
            return result == 0;
        }

        public static void onPpcpAsync(int result, String json) {
            sAsync.add(json);
        }
    }

    @Test
    public void routesByNameAndRateLimits() throws Exception {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        PpcpResponseMapper.register(Handlers.class, executor);
        assertTrue(PpcpResponseMapper.invoke(0, "onPpcpInline", "{}"));
        // Result 1 makes the inline handler return false, and that value is passed through.
        assertFalse(PpcpResponseMapper.invoke(1, "onPpcpInline", "{}"));
        assertTrue(PpcpResponseMapper.invoke(0, "onPpcpAsync", "{\"a\":1}"));
        assertEquals("{\"a\":1}", Handlers.sAsync.poll(5, TimeUnit.SECONDS));
        assertFalse(PpcpResponseMapper.invoke(0, "nope", ""));

        // Two calls are allowed in the 60 s window, and the loop below expects every later call to
        // be refused.
        PpcpResponseMapper.initQuotas(Collections.singletonList(new Quota("onPpcpInline", 2, 60000)));
        assertTrue(PpcpResponseMapper.invoke(0, "onPpcpInline", "{}"));
        assertTrue(PpcpResponseMapper.invoke(0, "onPpcpInline", "{}"));
        // Past the 50 kept discards, a limited call still just answers false.
        for (int i = 0; i < 60; i++) {
            assertFalse(PpcpResponseMapper.invoke(0, "onPpcpInline", "{}"));
        }
        // Shuts down the single executor thread made for this test.
        executor.shutdown();
    }
}
