/*
 * Robolectric test that SyncInvoker's wait times out without a callback, and returns true with the
 * result once another thread runs the callback.
 */
package cn.velmeria.common.support.transmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SyncInvokerTest {

    @Test
    public void waitsForTheCallbackOrTimesOut() {
        final SyncInvoker<String> invoker = new SyncInvoker<>();
        // No callback has run yet, so the short wait ends false.
        assertFalse(invoker.waitFor(50));
        new Thread(() -> invoker.getCallback().run("x")).start();
        assertTrue(invoker.waitFor(5000));
        assertEquals("x", invoker.getResult());
    }
}
