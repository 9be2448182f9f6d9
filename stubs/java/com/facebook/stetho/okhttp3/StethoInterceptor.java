// Stand-in for Stetho's com.facebook.stetho.okhttp3.StethoInterceptor (not served here): Stetho
// shows network traffic in Chrome DevTools; without it the interceptor passes requests through.
package com.facebook.stetho.okhttp3;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class StethoInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
