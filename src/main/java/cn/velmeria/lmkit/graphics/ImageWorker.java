/*
 * An abstract image loader. Subclasses supply the cache, resources, executor and the actual
 * decode. init() must run before loadImage, because loadImage uses mExecutor directly. Each
 * request runs on the executor: a cache lookup by String.valueOf(key), then loadBitmap on a miss
 * with the result stored back. It then moves to the UI thread to update the view and fire the
 * callback.
 */
package cn.velmeria.lmkit.graphics;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.widget.ImageView;

import cn.velmeria.common.yuwan.base.model.Callback;
import cn.velmeria.common.yuwan.thread.Dispatcher;
import cn.velmeria.lmkit.graphics.cache.ImageCache;

import java.util.concurrent.Executor;

/**
 * Loads images on an executor: cache first, then loadBitmap, and hands the result to the view
 * and the load-end callback on the UI thread.
 */
public abstract class ImageWorker {

    protected ImageCache mImageCache;
    protected Resources mResources;
    protected Executor mExecutor;

    protected void init() {
        mImageCache = initCache();
        mResources = initResources();
        mExecutor = initExecutor();
    }

    protected abstract Bitmap loadBitmap(Object key);

    protected abstract ImageCache initCache();

    protected abstract Resources initResources();

    protected abstract Executor initExecutor();

    public void loadImage(final Object key, final ImageView view, final ImageOptions opts) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                // A null key skips the cache, but loadBitmap is still called with it.
                if (mImageCache != null && key != null) {
                    bitmap = mImageCache.get(String.valueOf(key));
                }
                if (bitmap == null) {
                    bitmap = loadBitmap(key);
                    // Only non-null results are cached, so a failed load is tried again on the
                    // next request.
                    if (bitmap != null && mImageCache != null) {
                        mImageCache.add(String.valueOf(key), bitmap);
                    }
                }
                // A final copy, so the inner UI Runnable can capture it.
                final Bitmap result = bitmap;
                Dispatcher.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With null options the bitmap is still set. On failure with no failure
                        // image, the view keeps whatever it showed before.
                        if (view != null && (opts == null || !opts.isIgnoreImageView())) {
                            if (result != null) {
                                view.setImageBitmap(result);
                            } else if (opts != null && opts.getImageResOnFail() != 0) {
                                view.setImageResource(opts.getImageResOnFail());
                            }
                        }
                        if (opts != null && opts.getOnLoadEndCallback() != null) {
                            // The second argument is always 0, and the bitmap passed is null on
                            // failure.
                            opts.getOnLoadEndCallback().onCallback(result != null ? Callback.RESULT_SUCCESS : Callback.RESULT_FAILED, 0, result);
                        }
                    }
                });
            }
        });
    }
}
