package cn.velmeria.lmkit.graphics.imagefile;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import cn.velmeria.common.yuwan.utils.AppUtils;
import cn.velmeria.lmkit.graphics.BitmapGenerator;
import cn.velmeria.lmkit.graphics.cache.AbstractDiskCache;

import java.io.File;

/**
 * Keys are file paths, and the files themselves serve as the cache entries.
 */
public class ImageFileDiskCache extends AbstractDiskCache<String> {

    /**
     * Image file will not be added to disk cache.
     */
    @Override
    public void add(String key, Bitmap bitmap) {
        // do nothing
    }

    @Override
    protected Bitmap getBitmap(String key) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The file is treated as 480 dpi (xxhdpi) and scaled to the screen density. For example, a
        // 300 px image on a 320 dpi screen comes out at 200 px.
        options.inTargetDensity = AppUtils.getContext().getResources().getDisplayMetrics().densityDpi;
        options.inDensity = DisplayMetrics.DENSITY_XXHIGH;
        return BitmapGenerator.decodeFile(key, options);
    }

    /**
     * Check whether the image file exist.
     */
    @Override
    protected boolean containsBitmap(String key) {
        // Only checks that the file exists; whether it decodes is not checked.
        return new File(key).exists();
    }

    /**
     * Image file will not be removed from disk cache.
     */
    @Override
    public void remove(String key) {
        // do nothing
    }

    /**
     * Image file will not be removed from disk cache.
     */
    @Override
    public void clear() {
        // do nothing
    }
}
