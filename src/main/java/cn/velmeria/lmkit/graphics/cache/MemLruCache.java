/*
 * Wraps android.util.LruCache with entries measured in KB. Before init, get returns null and put
 * does nothing.
 */
package cn.velmeria.lmkit.graphics.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Memory cache of bitmaps, sized in KB.
 *
 * @param <T> the key type.
 */
public class MemLruCache<T> {

    private LruCache<T, Bitmap> mCache;

    public void init(int sizeInKB) {
        mCache = new LruCache<T, Bitmap>(sizeInKB) {
            @Override
            protected int sizeOf(T key, Bitmap bitmap) {
                // Rounds down to whole KB but counts at least 1. For example, a 500-byte bitmap
                // counts as 1 and a 3000-byte bitmap as 2.
                return Math.max(1, bitmap.getByteCount() / 1024);
            }
        };
    }

    public Bitmap get(T key) {
        return mCache == null ? null : mCache.get(key);
    }

    public void put(T key, Bitmap bitmap) {
        if (mCache != null && key != null && bitmap != null) {
            mCache.put(key, bitmap);
        }
    }
}
