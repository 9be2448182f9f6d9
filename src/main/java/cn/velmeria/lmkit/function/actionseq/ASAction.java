package cn.velmeria.lmkit.function.actionseq;

/**
 * Handle data in an asynchronous sequence.
 *
 * @param <P> The param of this action. For the first action, call {@link #start() start()} and {@link #start(ASCallback) start(callback)} not cause anything effect on this param.
 * @param <T> the type of result.
 */
public abstract class ASAction<P, T> {

    public abstract void run(ASCallback<T> callback, P data);

    /**
     * The same as calling {@link #start(ASCallback)} with an empty callback.
     */
    public void start() {
        // Results and errors of the whole sequence are discarded.
        start(new SimpleASCallback<T>());
    }

    /**
     * Start the action sequence.
     */
    public void start(ASCallback<T> callback) {
        // The first action receives null as its data.
        start(callback, null);
    }

    public void start(ASCallback<T> callback, P data) {
        run(callback, data);
    }

    /**
     * Chains this action into the given one: this action's result becomes the next action's data.
     * An error from this action skips the next one and goes straight to the outer callback.
     */
    public <R> ASAction<P, R> then(final ASAction<T, R> action) {
        final ASAction<P, T> first = this;

        return new ASAction<P, R>() {
            @Override
            public void run(final ASCallback<R> callback, final P data) {
                first.run(new ASCallback<T>() {
                    @Override
                    public void onComplete(T t /* result */) {
                        action.run(callback, t);
                    }

                    @Override
                    public void onError(Object obj) {
                        callback.onError(obj);
                    }
                }, data);
            }
        };
    }

    public <R> ASActionSpawnWrapper<P, T, R> thenAsSpawn(final ASAction<T, R> action) {
        return new ASActionSpawnWrapper<P, T, R>(this).spawn(action);
    }

    /**
     * Runs every given action in parallel on this action's result. A single spawn instance is
     * created here and reused on every run of the returned action.
     */
    public <R> ASAction<P, R> thenAll(ASAction<T, R>... action) {
        final ASAction<P, T> first = this;
        final ASActionSpawn<T, R> spawn = new ASActionSpawn<>(action);

        return new ASAction<P, R>() {
            @Override
            public void run(final ASCallback<R> callback, P data) {
                first.run(new ASCallback<T>() {
                    @Override
                    public void onComplete(T t /* result */) {
                        spawn.run(callback, t);
                    }

                    @Override
                    public void onError(Object obj) {
                        callback.onError(obj);
                    }
                }, data);
            }
        };
    }
}
