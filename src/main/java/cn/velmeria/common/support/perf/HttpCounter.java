/*
 * Static hooks that count HTTP requests and file transfers, and do nothing unless
 * DebugConfig.isEnabled() returns true. Each tally is applied twice: once to a shared "total"
 * counter and once to a counter looked up under String.valueOf(type). The String, JSONObject and
 * path overloads turn their input into a byte count and pass it to the numeric overloads.
 */
package cn.velmeria.common.support.perf;

import cn.velmeria.common.support.perf.fx.PerformanceCounterFactory;
import cn.velmeria.lmkit.debug.DebugConfig;

import java.io.File;

import org.json.JSONObject;

public class HttpCounter {
    /**
     * These are fetched once, at class load, so they accumulate totals across every type.
     */
    private static HttpRequestCounter sHttpRequestCounter = PerformanceCounterFactory.getCounters(HttpRequestCounter.class, "total");
    private static HttpFileCounter sHttpFileCounter = PerformanceCounterFactory.getCounters(HttpFileCounter.class, "total");

    public static void increase(int type, int size) {
        if (DebugConfig.isEnabled()) {
            try {
                // A type of 3 is looked up under the key "3".
                HttpRequestCounter httpRequestCounter = PerformanceCounterFactory.getCounters(HttpRequestCounter.class, String.valueOf(type));
                sHttpRequestCounter.getRequestCount().increase();
                httpRequestCounter.getRequestCount().increase();
                // Bytes are added only when size is positive, so a size of 0 still counts as a
                // request.
                if (size > 0) {
                    httpRequestCounter.getResponseBytes().increaseBy(size);
                    sHttpRequestCounter.getResponseBytes().increaseBy(size);
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * 凑合下弄了个简单的对象转换。
     */
    public static void increase(int type, String json) {
        if (DebugConfig.isEnabled()) {
            try {
                // getBytes() uses the platform default charset, so {"a":1} counts as 7 bytes. A
                // null json throws here and the exception is swallowed.
                int bytes = json.getBytes().length;
                increase(type, bytes);
            } catch (Exception ex) {
            }
        }
    }

    public static void increase(int type, JSONObject jsonObject) {
        if (DebugConfig.isEnabled()) {
            // toString() runs outside any try block, so its exceptions reach the caller.
            increase(type, jsonObject.toString());
        }
    }

    /**
     * 统计上载和 下载文件，如音频，视频，图片等
     * @param type  文件上载或者下载的类型
     * @param size  文件字节数
     */
    public static void increaseFile(int type, long size) {
        if (DebugConfig.isEnabled()) {
            try {
                HttpFileCounter httpFileCounter = PerformanceCounterFactory.getCounters(HttpFileCounter.class, String.valueOf(type));
                sHttpFileCounter.getFileCount().increase();
                httpFileCounter.getFileCount().increase();
                if (size > 0) {
                    httpFileCounter.getFileBytes().increaseBy(size);
                    sHttpFileCounter.getFileBytes().increaseBy(size);
                }
            } catch (Exception ex) {
            }
        }
    }

    public static void increaseFile(int type, String path) {
        if (DebugConfig.isEnabled()) {
            try {
                File file = new File(path);
                // A missing file is skipped, while an empty file counts once and adds no bytes.
                if (file.exists()){
                    increaseFile(type, file.length());
                }
            } catch (Exception ex) {
                // Unlike the other overloads, this one prints the failure instead of dropping it
                // silently.
                ex.printStackTrace();
            }
        }
    }

}
