package cn.velmeria.lmkit.function.actionseq;

/**
 * Result of an action: either onComplete with the result or onError.
 *
 * @param <T> the type of result.
 */
public interface ASCallback<T> {

    void onComplete(T t /* result */);

    void onError(Object obj);
}
