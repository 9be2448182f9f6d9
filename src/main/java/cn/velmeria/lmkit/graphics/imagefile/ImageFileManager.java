/*
 * Loads a bitmap from an image file path through one shared ImageFileWorker. The load has a null
 * image view and the ignore-image-view option set, and the caller's callback is passed in the load
 * options.
 */
package cn.velmeria.lmkit.graphics.imagefile;

import android.graphics.Bitmap;

import cn.velmeria.common.yuwan.base.model.Callback;
import cn.velmeria.lmkit.graphics.ImageOptions;

public class ImageFileManager {

    private static ImageFileWorker sMagicBitmapWorker;

    public static void getImageBitmap(String imageFile, Callback<Bitmap> onLoadEndCallback) {
        ImageOptions.Builder optionBuilder = new ImageOptions.Builder();
        optionBuilder.isIgnoreImageView(true);
        optionBuilder.onLoadEndCallback(onLoadEndCallback);

        getMagicBitmapWorker().loadImage(imageFile, null, optionBuilder.build());
    }

    private static ImageFileWorker getMagicBitmapWorker() {
        // Created on the first request and reused by every later call.
        if (sMagicBitmapWorker == null) {
            sMagicBitmapWorker = new ImageFileWorker();
        }
        return sMagicBitmapWorker;
    }
}
