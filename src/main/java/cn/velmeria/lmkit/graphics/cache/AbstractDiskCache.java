package cn.velmeria.lmkit.graphics.cache;

import android.graphics.Bitmap;

/**
 * A simple key-value cache for images.
 *
 * @param <T> the key type.
 */
public abstract class AbstractDiskCache<T> {

    /**
     * Initialize the cache.
     */
    public void init(String dir, int size) {
        // do nothing
    }

    /**
     * @return true if key is valid.
     */
    protected boolean isValidCache(T key) {
        // Every key is accepted by default; subclasses override this to reject keys.
        return true;
    }

    /**
     * Get image from cache.
     * @param key key
     * @return bitmap in cache
     */
    public final Bitmap get(T key) {
        // get and contains are final so that isValidCache always gates access. A rejected key
        // returns null without calling getBitmap.
        if (!isValidCache(key)) {
            return null;
        }
        return getBitmap(key);
    }

    /**
     * @return cache content.
     */
    protected abstract Bitmap getBitmap(T key);

    public final boolean contains(T key) {
        return isValidCache(key) && containsBitmap(key);
    }

    protected abstract boolean containsBitmap(T key);

    /**
     * Flush the cache file.
     */
    public void flush() {
        // do nothing
    }

    /**
     * Close the cache file.
     */
    public void close() {
        // do nothing
    }

    /**
     * Add a key-value pair to the cache
     * @param key cache key
     * @param bitmap cache value
     */
    public abstract void add(T key, Bitmap bitmap);

    /**
     * Remove cache by its key.
     *
     * @param key cache key which want to be removed
     */
    public abstract void remove(T key);

    /**
     * Clear the cache.
     */
    public abstract void clear();
}
