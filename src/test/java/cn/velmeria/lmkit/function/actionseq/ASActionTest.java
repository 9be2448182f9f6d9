/*
 * Checks how asynchronous ASAction steps compose. Each step reports through an ASCallback, either
 * onComplete with its value or onError. asSeq feeds each result to the next step, while asSpawn
 * and thenAll run several steps on the same input. All tests share one callback that collects
 * results and errors in two lists, which are cleared by hand between cases.
 */
package cn.velmeria.lmkit.function.actionseq;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ASActionTest {

    private final List<Object> mResults = new ArrayList<>();
    private final List<Object> mErrors = new ArrayList<>();

    private final ASCallback<Integer> mCallback = new ASCallback<Integer>() {
        @Override
        public void onComplete(Integer t) {
            mResults.add(t);
        }

        @Override
        public void onError(Object obj) {
            mErrors.add(obj);
        }
    };

    /**
     * The three helpers call back synchronously, so results can be checked as soon as start
     * returns.
     */
    private static ASAction<Integer, Integer> plusOne() {
        return new ASAction<Integer, Integer>() {
            @Override
            public void run(ASCallback<Integer> callback, Integer data) {
                callback.onComplete(data + 1);
            }
        };
    }

    private static ASAction<Integer, Integer> twice() {
        return new ASAction<Integer, Integer>() {
            @Override
            public void run(ASCallback<Integer> callback, Integer data) {
                callback.onComplete(data * 2);
            }
        };
    }

    private static ASAction<Integer, Integer> failing() {
        return new ASAction<Integer, Integer>() {
            @Override
            public void run(ASCallback<Integer> callback, Integer data) {
                callback.onError("bad");
            }
        };
    }

    @Test
    @SuppressWarnings("unchecked")
    public void sequencePassesResultsAndStopsAtTheFirstError() {
        ASActionUtils.asSeq(plusOne(), twice()).start(mCallback, 3);
        // 3 becomes 4 after plusOne, then 8 after twice; only the final value is reported.
        assertEquals("[8]", mResults.toString());

        mResults.clear();
        ASActionUtils.asSeq(failing(), plusOne()).start(mCallback, 3);
        // failing stops the sequence, so plusOne never runs and nothing completes.
        assertEquals("[]", mResults.toString());
        assertEquals("[bad]", mErrors.toString());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void spawnCompletesOnceAllDidOrErrsOnce() {
        plusOne().thenAll(plusOne(), twice()).start(mCallback, 3);
        // plusOne turns 3 into 4, and both spawned steps get 4, giving 5 and 8; the test expects a
        // single completion carrying 8, the value of the last spawned step.
        assertEquals("[8]", mResults.toString());

        mResults.clear();
        ASActionUtils.asSpawn(failing(), plusOne(), failing()).start(mCallback, 3);
        assertEquals("[]", mResults.toString());
        // Two steps fail, yet the error is reported once.
        assertEquals("[bad]", mErrors.toString());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void reusedSpawnReportsTheErrorOfEachRun() {
        ASActionSpawn<Integer, Integer> spawn = ASActionUtils.asSpawn(failing(), plusOne());
        spawn.start(mCallback, 3);
        spawn.start(mCallback, 3);
        // The same spawn started twice reports one error per start, so its report-once state does
        // not carry over between runs.
        assertEquals("[bad, bad]", mErrors.toString());
    }
}
