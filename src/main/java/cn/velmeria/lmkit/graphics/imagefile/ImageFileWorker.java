/*
 * Configures an ImageWorker for image files on disk. It puts a memory LRU cache in front of
 * ImageFileDiskCache, which decodes the file at the key's path. It also supplies the app's
 * resources and a bounded thread pool. The constructor calls the inherited init, and loadBitmap
 * always returns null.
 */
package cn.velmeria.lmkit.graphics.imagefile;

import android.content.res.Resources;
import android.graphics.Bitmap;

import cn.velmeria.common.yuwan.utils.AppUtils;
import cn.velmeria.lmkit.graphics.ImageWorker;
import cn.velmeria.lmkit.graphics.cache.ImageCache;
import cn.velmeria.lmkit.graphics.cache.MemLruCache;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ImageFileWorker extends ImageWorker {

    public ImageFileWorker() {
        init();
    }

    private static final ThreadFactory sThreadFactory = new ThreadFactory() {

        private final AtomicInteger mCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            // The factory is static, so thread numbers start at 1 and climb across every worker
            // instance.
            return new Thread(r, "ImageWorker (CachedThreadPool) Thread #" + mCount.getAndIncrement());
        }
    };

    public static final int DEFAULT_MEM_CACHE_SIZE = 1024 * 2;

    @Override
    protected Bitmap loadBitmap(Object key) {
        return null;
    }

    @Override
    protected ImageCache initCache() {

        final ImageCache.ImageCacheParams imageCacheParams = new ImageCache.ImageCacheParams();

        imageCacheParams.diskCacheEnabled = true;
        imageCacheParams.memCacheEnabled = true;
        // memCacheSize is in KB, so this is 2 MB.
        imageCacheParams.memCacheSize = DEFAULT_MEM_CACHE_SIZE;

        // Keys are file paths, used both for the memory entry and as the file to decode.
        return new ImageCache(imageCacheParams, new MemLruCache<String>(), new ImageFileDiskCache());
    }

    @Override
    protected Resources initResources() {
        return AppUtils.getContext().getResources();
    }

    @Override
    protected Executor initExecutor() {
        // Five threads serve loads; because the core and maximum counts are equal, the 60-second
        // keep-alive has no effect. The queue holds up to 15 waiting tasks. When all five threads
        // are busy and 15 tasks wait, a new task discards the oldest waiting one.
        return new ThreadPoolExecutor(5, 5,
                60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(15),
                sThreadFactory,
                new ThreadPoolExecutor.DiscardOldestPolicy());
    }
}
