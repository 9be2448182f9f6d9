package cn.velmeria.common.yuwan.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DispatcherTest {

    @Test
    public void httpWorkRunsOffTheUiThreadAndPostsBack() throws Exception {
        Dispatcher.init(Thread.currentThread());
        assertTrue(Dispatcher.isOnUiThread());

        final List<Boolean> onUi = new ArrayList<>();
        final CountDownLatch latch = new CountDownLatch(1);
        Dispatcher.runOnHttpThread(new Runnable() {
            @Override
            public void run() {
                onUi.add(Dispatcher.isOnUiThread());
                Dispatcher.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onUi.add(Dispatcher.isOnUiThread());
                    }
                });
                latch.countDown();
            }
        });
        assertTrue(latch.await(5, TimeUnit.SECONDS));
        assertEquals(1, onUi.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, onUi.size());
        assertFalse(onUi.get(0));
        assertTrue(onUi.get(1));
    }
}
