/*
 * Asks a server for a resource's length by opening an HttpURLConnection and reading the
 * Content-Length response header, with -2 standing for any failure.
 */
package cn.velmeria.lmkit.utils;

import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {
    /**
     * 获取查询文件大小
     *
     * @param url 要查询大小的url
     * @return 如果查询成功返回文件大小，失败返回{@code -2}
     */
    public static long getFileSize(String url) {
        long file_length = -2;
        HttpURLConnection urlConnection = null;
        try {
            URL download_url = new URL(url);
            urlConnection = (HttpURLConnection) download_url.openConnection();
            urlConnection.setRequestProperty("User-Agent", "NetFox");
            int http_code = urlConnection.getResponseCode();
            // A status of 400 or above, a missing header, a malformed number or any exception all
            // leave -2. So a 404 and an unreachable host give the same result.
            if (http_code < 400) {
                // Header keys are read by index from 1, and the first null key ends the loop, so
                // the scan never runs past the last header.
                int i = 1;
                while (true) {
                    String key = urlConnection.getHeaderFieldKey(i);
                    if (key == null)
                        break;
                    // Header names are matched in any letter case.
                    if ("Content-Length".equalsIgnoreCase(key)) {
                        file_length = Long.parseLong(urlConnection.getHeaderField(key));
                        break;
                    }
                    i++;
                }
            }
        } catch (Exception e) {

        } finally {
            // The connection is disconnected on every path, including after a caught exception.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return file_length;
    }
}
