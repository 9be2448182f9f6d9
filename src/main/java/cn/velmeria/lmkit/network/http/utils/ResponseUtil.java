/*
 * Copies an HTTP response body into a file in 4 KB chunks, reports progress and returns whether a
 * non-empty file resulted. Both streams are closed in finally whatever the outcome. A read or
 * write IOException and an empty result delete the file, while stopping on interruption leaves the
 * partial file in place.
 */
package cn.velmeria.lmkit.network.http.utils;

import cn.velmeria.lmkit.network.http.model.OnProgressChangeListener;
import cn.velmeria.lmkit.utils.StorageUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

public class ResponseUtil {
    private static final int BUFFER_SIZE = 1024 * 4;

    public static boolean streamToFile(String path, ResponseBody responseBody, OnProgressChangeListener listener) {
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            // contentLength is -1 when the size is unknown, and that value goes unchanged to the
            // listener as totalSize.
            long totalSize = responseBody.contentLength();
            inputStream = responseBody.byteStream();
            // Opening the output creates or truncates the file at path before any data arrives.
            outputStream = new FileOutputStream(path);

            if (inputStream == null) {
                return false;
            }

            byte[] buf = new byte[BUFFER_SIZE];
            int readLength;
            long currentSize = 0;
            // Interruption is checked only between reads, after a chunk arrives and before it is
            // written, so that chunk is dropped and a blocked read is not cut short.
            while ((readLength = inputStream.read(buf)) != -1) {
                // 如果当前线程中断 说明操作已经停止 跳出循环
                if (Thread.currentThread().isInterrupted()) {
                    return false;
                }
                // Counts bytes written so far; a 10000-byte body with full reads reports 4096,
                // 8192 and then 10000.
                currentSize += readLength;
                outputStream.write(buf, 0, readLength);
                if (listener != null)
                    listener.onProgressChanged(currentSize, totalSize);
            }

            File file = new File(path);
            // A zero-length download counts as a failure and its file is removed.
            if (file.length() == 0) {
                StorageUtil.deleteFile(path);
                return false;
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            StorageUtil.deleteFile(path);
            return false;
        } finally {
            close(inputStream);
            close(outputStream);
        }
    }

    /**
     * Swallows close errors, so a failure closing the input cannot skip closing the output.
     */
    private static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }

        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
