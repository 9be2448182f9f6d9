/*
 * Enum singleton that builds the single OkHttpClient shared by RetrofitClient and
 * MallRetrofitClient, with a disk cache, request logging, Stetho inspection, a fixed user agent
 * and a cache interceptor, plus 25-second read and connect timeouts.
 */
package com.ixnoza.net;

import com.ixnoza.app.MyApplication;
import com.ixnoza.net.httphelper.HttpHelper;
import com.ixnoza.net.httphelper.LoggingInterceptor;
import com.ixnoza.net.httphelper.OnOffLineCachedInterceptor;
import com.ixnoza.net.httphelper.UserAgentInterceptor;
import com.facebook.stetho.okhttp3.StethoInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public enum OkHttpFactory {
    /**实例*/
    INSTANCE;
    /**okhttp连接超时时间*/
    private static final int TIMEOUT_CONNECTION = 25;
    /**okhttp读取超时时间*/
    private static final int TIMEOUT_READ = 25;

    /**
     * okhttpClient
     */
    private final OkHttpClient mOkHttpClient;

    //单例模式
    //PS:枚举是线程安全的，并且只会装载一次
    OkHttpFactory() {
        // Uses MyApplication's static context, so this enum must first be touched after onCreate
        // has stored it; the size is 1024 * 1024 * 10 = 10,485,760 bytes.
        Cache cache = new Cache(MyApplication.getContext().getCacheDir(), 1024 * 1024 * 10); //10M
        mOkHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new LoggingInterceptor())
                .addNetworkInterceptor(new StethoInterceptor())
                .addInterceptor(new UserAgentInterceptor(HttpHelper.getUserAgent()))
                .cache(cache)
                .addInterceptor(new OnOffLineCachedInterceptor())
                .addNetworkInterceptor(new OnOffLineCachedInterceptor())
                .retryOnConnectionFailure(true)
                .readTimeout(TIMEOUT_READ, TimeUnit.SECONDS)
                .connectTimeout(TIMEOUT_CONNECTION, TimeUnit.SECONDS)
                .build();
    }

    /**
     * 得到实例
     *
     * @return 实例
     */
    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }
}
