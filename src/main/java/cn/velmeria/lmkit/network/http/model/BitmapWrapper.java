/*
 * A mutable pair of a decoded bitmap and its response length.
 */
package cn.velmeria.lmkit.network.http.model;

import android.graphics.Bitmap;

/**
 * Http.getBitmapWrapper 的结果: 图片及其响应长度
 */
public class BitmapWrapper {
    public long bytes;
    public Bitmap bitmap;
}
