/*
 * Checks OMMapSync, which keeps a list of values for each key and counts its size in keys.
 */
package cn.velmeria.lmkit.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OMMapSyncTest {

    @Test
    public void valuesAreHeldPerKeyAndTheKeyGoesWithItsLastValue() {
        OMMapSync<String, String> map = new OMMapSync<>();
        map.put("k", "a");
        map.put("k", "b");
        map.put("j", "c");
        // The test expects that clearing the list returned by get leaves the stored values as they
        // were.
        map.get("k").clear();
        assertEquals("[a, b]", map.get("k").toString());

        // remove of a key and value returns the number of values left under that key: 1 here, then
        // 0.
        assertEquals(1, map.remove("k", "a"));
        assertEquals("[b]", map.get("k").toString());
        assertEquals(0, map.remove("k", "b"));
        // Removing the last value removes the key as well.
        assertFalse(map.containsKey("k"));
        assertEquals(1, map.size());
        // remove of a key alone returns that key's values and drops the key.
        assertEquals("[c]", map.remove("j").toString());
        assertEquals(0, map.size());
    }
}
