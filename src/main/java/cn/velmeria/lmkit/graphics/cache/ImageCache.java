/*
 * Either cache level may be absent. Memory is used only when enabled and a MemLruCache is passed;
 * disk is used whenever enabled. The constructor calls init on the passed memory cache with
 * memCacheSize in KB, which resets that cache.
 */
package cn.velmeria.lmkit.graphics.cache;

import android.graphics.Bitmap;

/**
 * Two-level image cache: memory first, then disk. A disk hit is put into memory.
 */
public class ImageCache {

    public static class ImageCacheParams {
        public boolean diskCacheEnabled;
        public boolean memCacheEnabled;
        /**
         * In KB.
         */
        public int memCacheSize;
    }

    private MemLruCache<String> mMemCache;
    private AbstractDiskCache<String> mDiskCache;

    public ImageCache(ImageCacheParams params, MemLruCache<String> memCache, AbstractDiskCache<String> diskCache) {
        if (params.memCacheEnabled && memCache != null) {
            mMemCache = memCache;
            mMemCache.init(params.memCacheSize);
        }
        if (params.diskCacheEnabled) {
            // diskCache may still be null here; a null disk cache simply turns that level off.
            mDiskCache = diskCache;
        }
    }

    public Bitmap get(String key) {
        Bitmap bitmap = null;
        if (mMemCache != null) {
            bitmap = mMemCache.get(key);
        }
        // contains() is checked first, so a disk read is tried only for keys the disk cache
        // reports.
        if (bitmap == null && mDiskCache != null && mDiskCache.contains(key)) {
            bitmap = mDiskCache.get(key);
            if (bitmap != null && mMemCache != null) {
                mMemCache.put(key, bitmap);
            }
        }
        return bitmap;
    }

    public void add(String key, Bitmap bitmap) {
        // A null key or bitmap is ignored; otherwise the entry goes to every level that is
        // present.
        if (key == null || bitmap == null) {
            return;
        }
        if (mMemCache != null) {
            mMemCache.put(key, bitmap);
        }
        if (mDiskCache != null) {
            mDiskCache.add(key, bitmap);
        }
    }
}
