/*
 * Adapts OkHttp's raw callback into a typed one whose results are delivered either through an
 * optional Handler or directly on the calling thread. Subclasses turn the response into T and call
 * doResponse or doFailure. Both methods post to the handler when one was given and otherwise
 * invoke the abstract methods inline. Transport failures arrive through onFailure(Call,
 * IOException) and are routed the same way.
 */
package cn.velmeria.lmkit.network.http.callbacks;

import android.os.Handler;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;

/**
 * 异步请求回调
 */
public abstract class AsyncCallback<T> implements Callback {
    /**
     * Null when the no-arg constructor is used, so every callback then runs on OkHttp's thread.
     */
    private Handler mHandler;

    public AsyncCallback() {

    }

    public AsyncCallback(Handler handler) {
        this.mHandler = handler;
    }

    protected Handler getHandler() {
        return mHandler;
    }

    protected void doFailure(final Exception e) {
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    onFailure(e);
                }
            });
        } else {
            onFailure(e);
        }
    }

    protected void doResponse(final T response, final Headers headers) {
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    onResponse(response, headers);
                }
            });
        } else {
            onResponse(response, headers);
        }
    }

    /**
     * Turns OkHttp's two-argument failure into the single-argument onFailure, after printing the
     * stack trace.
     */
    @Override
    public void onFailure(Call request, IOException e) {
        if (e != null) {
            e.printStackTrace();
        }
        doFailure(e);
    }

    public abstract void onFailure(Exception e);

    public abstract void onResponse(T response, Headers headers);
}
