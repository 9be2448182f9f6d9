/*
 * Enum singleton holding the Retrofit for the shop API at MALL_URL, built once from
 * OkHttpFactory's shared client.
 */
package com.ixnoza.net;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public enum MallRetrofitClient implements ApiConstants{
    /**
     * 实例
     */
    INSTANCE;
    /**
     * retrofit对象
     */
    private final Retrofit retrofit;

    /**
     * 构造方法
     */
    MallRetrofitClient(){
        retrofit = new Retrofit.Builder()
                .client(OkHttpFactory.INSTANCE.getOkHttpClient())
                .baseUrl(MALL_URL)
                //String类型
                .addConverterFactory(ScalarsConverterFactory.create())
                .callbackExecutor(r -> new android.os.Handler(android.os.Looper.getMainLooper()).post(r))
                .build();
    }

    /**
     * 得到Retrofit对象
     */
    public Retrofit getRetrofit(){
        return retrofit;
    }
}
