package cn.velmeria.lmkit.function.actionseq;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * All scheduling action must be success and the previous data will be passed.
 *
 * Result of this callback will be called when all action has been executed.
 */
public class ASActionSpawn<P, T> extends ASAction<P, T> implements ASCallback<T> {

    /**
     * Actions run in list order but may complete in any order.
     */
    private List<ASAction<P, T>> mActionList = new ArrayList<>();
    private ASCallback<T> mCallback;
    private AtomicInteger mActionCount = new AtomicInteger();
    private AtomicBoolean mHasError = new AtomicBoolean(false);

    public ASActionSpawn() {
        mActionList = new ArrayList<>();
    }

    public ASActionSpawn(ASAction<P, T>... actions) {
        mActionList = new ArrayList<>(Arrays.asList(actions));
    }

    public ASActionSpawn<P, T> spawn(ASAction<P, T> action) {
        mActionList.add(action);
        return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run(ASCallback<T> callback, P data) {
        // The counter is reset to the list size before any action starts, so a synchronous
        // completion cannot reach zero early. With an empty list, the callback is never called.
        mActionCount.set(mActionList.size());
        mHasError.set(false);
        mCallback = callback;
        for (ASAction<P, T> action : mActionList) {
            action.run(this, data);
        }
    }

    @Override
    public void onComplete(T t) {
        // Only the result of the action that completes last is passed on. An action that fails
        // never decrements the counter, so onComplete cannot follow its error.
        int remaining = mActionCount.decrementAndGet();

        if (remaining == 0) {
            mCallback.onComplete(t);
        }
    }

    @Override
    public void onError(Object obj) {
        // Only the first error of a run is forwarded; later errors are dropped.
        if (mHasError.compareAndSet(false, true)) {
            mCallback.onError(obj);
        }
    }
}
