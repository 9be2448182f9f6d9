/*
 * For GET requests, forces a cache read when HttpNetUtil reports no network and rewrites the
 * response Cache-Control header, so OkHttp's cache keeps it 60 seconds online and serves it up to
 * 28 days stale offline; other methods pass untouched.
 */
package com.ixnoza.net.httphelper;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * GET 请求的缓存策略：有网时响应缓存 60 秒，无网时只读缓存（最长 4 周）；其他请求原样通过
 */
public class OnOffLineCachedInterceptor implements Interceptor {

    /**
     * 有网时缓存时间（秒）
     */
    private static final int MAX_AGE = 60;
    /**
     * 无网时缓存可用时间（秒）
     */
    private static final int MAX_STALE = 60 * 60 * 24 * 28;

    @Override public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!"GET".equals(request.method())) {
            return chain.proceed(request);
        }
        boolean connected = HttpNetUtil.isConnected();
        if (!connected) {
            // With FORCE_CACHE and nothing cached, OkHttp answers 504 instead of going to the
            // network.
            request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
        }
        Response response = chain.proceed(request);
        String cacheControl = connected ? "public, max-age=" + MAX_AGE
                : "public, only-if-cached, max-stale=" + MAX_STALE;
        return response.newBuilder()
                .removeHeader("Pragma")
                .header("Cache-Control", cacheControl)
                .build();
    }
}
