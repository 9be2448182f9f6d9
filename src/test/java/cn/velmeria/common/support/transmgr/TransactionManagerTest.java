/*
 * Tests the static TransactionManager, which tracks pending transactions by key, tells a listener
 * when each is created, completed or timed out, and rejects new ones once its session pool is
 * full. The listener writes each event as a string into mEvents, so a test can compare the exact
 * order of events. Timeouts are driven by passing an explicit clock value to doLoop, so the tests
 * never wait. The manager is shared by every test, so each test ends every transaction it opens or
 * lets it time out, and the next test starts with an empty pool.
 */
package cn.velmeria.common.support.transmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * TransactionManager.init is once per JVM: every test here shares one Config.
 */
@RunWith(RobolectricTestRunner.class)
public class TransactionManagerTest {
    /**
     * The pool size handed to the manager, and also the number of transactions the full-pool tests
     * open, so the next request is the first one over the limit.
     */
    private static final int CAPACITY = 16;

    /**
     * JUnit builds a new instance for each test, so this list starts empty in every test.
     */
    private final List<String> mEvents = new ArrayList<>();
    private final ClientTransaction.TransactionListener mListener = new ClientTransaction.TransactionListener() {
        @Override
        public void onTransactionCreated(Object k, boolean isRepeated) {
            mEvents.add("created " + k + " " + isRepeated);
        }

        @Override
        public void onTransactionCompleted(Object k, Object r) {
            mEvents.add("completed " + k + " " + r);
        }

        @Override
        public void onTransactionTimeout(Object k) {
            mEvents.add("timeout " + k);
        }
    };

    @BeforeClass
    public static void init() {
        TransactionManager.Config cfg = new TransactionManager.Config();
        cfg.UseLocalThread = false;
        cfg.SessionPoolCapacity = CAPACITY;
        TransactionManager.init(cfg);
    }

    @Test
    public void repeatedRequestsShareOneResult() {
        // The second request with the same key is reported with isRepeated true, and both requests
        // receive the single result "r" when the key ends.
        TransactionManager.newTransaction("k", null, 1000, mListener);
        TransactionManager.newTransaction("k", null, 1000, mListener);
        assertEquals(2, TransactionManager.endTransaction("k", "r").size());
        assertEquals("[created k false, created k true, completed k r, completed k r]", mEvents.toString());
        // Ending the key removed both entries, so a second end finds nothing and returns an empty
        // list.
        assertEquals(0, TransactionManager.endTransaction("k", "r").size());
    }

    @Test
    public void pendingTransactionTimesOut() {
        TransactionManager.newTransaction("t", null, 50, mListener);
        // A clock of now is still before the 50 ms deadline, so nothing fires yet.
        TransactionManager.doLoop(System.currentTimeMillis());
        assertEquals("[created t false]", mEvents.toString());
        // Now plus 1000 ms is past the deadline, so the timeout is reported.
        TransactionManager.doLoop(System.currentTimeMillis() + 1000);
        assertEquals("[created t false, timeout t]", mEvents.toString());
        // A transaction that timed out is removed, so ending its key afterwards returns nothing.
        assertEquals(0, TransactionManager.endTransaction("t", null).size());
    }

    @Test
    public void fullPoolRejectsUntilASlotIsFreed() {
        // Sixty-second timeouts keep these from expiring while the test runs, so all 16 slots stay
        // taken.
        for (int i = 0; i < CAPACITY; i++) {
            TransactionManager.newTransaction("p" + i, null, 60000, mListener);
        }
        try {
            // The 17th request must throw TransactionRejectedException; fail() is reached only if
            // it is accepted.
            TransactionManager.newTransaction("over", null, 60000, mListener);
            fail();
        } catch (TransactionRejectedException expected) {
        }
        // Ending p0 frees exactly one slot, which is enough for "again".
        TransactionManager.endTransaction("p0", null);
        TransactionManager.newTransaction("again", null, 60000, mListener);
        for (int i = 1; i < CAPACITY; i++) {
            TransactionManager.endTransaction("p" + i, null);
        }
        assertEquals(1, TransactionManager.endTransaction("again", null).size());
    }

    @Test
    public void rejectedRequestLeavesNoRepeatBehind() {
        for (int i = 0; i < CAPACITY; i++) {
            TransactionManager.newTransaction("f" + i, null, 60000, mListener);
        }
        try {
            TransactionManager.newTransaction("late", null, 60000, mListener);
            fail();
        } catch (TransactionRejectedException expected) {
        }
        for (int i = 0; i < CAPACITY; i++) {
            TransactionManager.endTransaction("f" + i, null);
        }
        // Clears the events of the filled pool so the assertion below sees only the new "late"
        // request.
        mEvents.clear();
        TransactionManager.newTransaction("late", null, 50, mListener);
        TransactionManager.doLoop(System.currentTimeMillis() + 1000);
        // "created late false" shows that the rejected attempt left no record under "late", so the
        // new request is not treated as a repeat.
        assertEquals("[created late false, timeout late]", mEvents.toString());
    }

    @Test
    public void olderTimeoutLeavesANewerTransactionWithItsKey() {
        // With this overload and 0 as its extra argument, two requests with the same key are each
        // reported as new (isRepeated false).
        TransactionManager.newTransaction("d", null, 50, 0, mListener);
        TransactionManager.newTransaction("d", null, 60000, 0, mListener);
        TransactionManager.doLoop(System.currentTimeMillis() + 1000);
        assertEquals("[created d false, created d false, timeout d]", mEvents.toString());
        // Only the 50 ms transaction timed out; the 60 s one is still registered under "d", so
        // ending the key returns one entry.
        assertEquals(1, TransactionManager.endTransaction("d", null).size());
    }
}
