/*
 * Runs one action, then hands its result to every action added with spawn, all held in one
 * ASActionSpawn whose completion reaches the caller's callback. An error from the first action
 * goes straight to the callback, and the spawned actions are skipped.
 */
package cn.velmeria.lmkit.function.actionseq;

class ASActionSpawnWrapper<P, T, R> extends ASAction<P, R> {
    private ASAction<P, T> mHandler;
    private ASActionSpawn<T, R> mActionSpawn;

    ASActionSpawnWrapper(ASAction<P, T> handler) {
        mHandler = handler;
        mActionSpawn = new ASActionSpawn<>();
    }

    public ASActionSpawnWrapper<P, T, R> spawn(ASAction<T, R> action) {
        mActionSpawn.spawn(action);
        return this;
    }

    @Override
    public void run(final ASCallback<R> callback, P params) {
        mHandler.run(new ASCallback<T>() {
            @Override
            public void onComplete(T t) {
                // The same spawn instance serves every run, so each run resets its count and
                // callback.
                mActionSpawn.run(callback, t);
            }

            @Override
            public void onError(Object obj) {
                callback.onError(obj);
            }
        }, params);
    }
}
