/*
 * Checks that MessageStash refuses messages while closed, keeps them while open and replays them
 * to a handler on unstash, with an override replacing an earlier message of the same what. Of
 * (1,1), (2,1) and (1,2, override), two messages remain and replay as [2:1, 1:2], so the
 * replacement goes to the end of the queue.
 */
package cn.velmeria.common.yuwan.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageStashTest {

    @Test
    public void stashedMessagesReplayOnceOpenAndOverrideKeepsTheNewest() {
        final List<String> got = new ArrayList<>();
        Handler h = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got.add(msg.what + ":" + msg.arg1);
            }
        };
        MessageStash stash = new MessageStash();
        assertFalse(stash.stashMessage(Message.obtain(h, 1), false));

        stash.open();
        assertTrue(stash.stashMessage(Message.obtain(h, 1, 1, 0), false));
        assertTrue(stash.stashMessage(Message.obtain(h, 2, 1, 0), false));
        assertTrue(stash.stashMessage(Message.obtain(h, 1, 2, 0), true));
        assertEquals(2, stash.unstashMessages(h));
        // Unstashing does not close the stash.
        assertTrue(stash.willStash());
        // Replayed messages are posted to the main looper and run only when it idles.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[2:1, 1:2]", got.toString());

        stash.stashMessage(Message.obtain(h, 3), false);
        // close drops the stashed message 3, so unstashing afterwards gives nothing.
        stash.close();
        assertFalse(stash.willStash());
        assertEquals(0, stash.unstashMessages(h));
    }
}
