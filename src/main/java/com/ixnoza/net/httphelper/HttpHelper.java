/*
 * Supplies the fixed user agent string that OkHttpFactory hands to its user agent interceptor.
 */
package com.ixnoza.net.httphelper;

public class HttpHelper {

    /**
     * 得到UserAgent
     */
    public static String getUserAgent() {
        return "UA";
    }
}
