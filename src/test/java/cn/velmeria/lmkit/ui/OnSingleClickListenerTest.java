/*
 * Checks that a listener wrapped by OnSingleClickListener.wrap with an interval of 200 passes on
 * the first of two quick clicks, drops the second, and passes a click made after the interval.
 */
package cn.velmeria.lmkit.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class OnSingleClickListenerTest {

    @Test
    public void clicksWithinTheIntervalAreDropped() throws Exception {
        final AtomicInteger clicks = new AtomicInteger();
        View view = new View(RuntimeEnvironment.getApplication());
        view.setOnClickListener(OnSingleClickListener.wrap(200, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks.incrementAndGet();
            }
        }));

        view.performClick();
        view.performClick();
        assertEquals(1, clicks.get());
        // Waiting 300 ms goes past the 200 ms interval with room to spare, so the next click
        // counts.
        Thread.sleep(300);
        view.performClick();
        assertEquals(2, clicks.get());
    }
}
