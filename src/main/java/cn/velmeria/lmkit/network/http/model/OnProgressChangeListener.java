/*
 * Reports transfer progress as the current size against the total size.
 */
package cn.velmeria.lmkit.network.http.model;

/**
 * 上传下载进度回调
 */
public interface OnProgressChangeListener {
    void onProgressChanged(long currentSize, long totalSize);
}
