/*
 * Checks that LimitMessageQueue holds at most its capacity: adding to a full queue still succeeds
 * and evicts the oldest element.
 */
package cn.velmeria.lmkit.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class LimitMessageQueueTest {

    @Test
    public void fullQueueDropsTheOldest() {
        LimitMessageQueue<Integer> queue = new LimitMessageQueue<>(2);
        assertTrue(queue.add(1));
        assertTrue(queue.add(2));
        // With capacity 2, adding 3 drops 1, and add still returns true.
        assertTrue(queue.add(3));
        // Iteration runs oldest first.
        assertEquals("[2, 3]", new ArrayList<>(queue).toString());
    }
}
