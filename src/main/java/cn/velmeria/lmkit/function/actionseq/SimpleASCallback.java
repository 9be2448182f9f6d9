/*
 * Callback that ignores both completion and error; start() uses it by default.
 */
package cn.velmeria.lmkit.function.actionseq;

public class SimpleASCallback<T> implements ASCallback<T> {

    @Override
    public void onComplete(T t /* result */) {
    }

    @Override
    public void onError(Object obj) {
    }
}
