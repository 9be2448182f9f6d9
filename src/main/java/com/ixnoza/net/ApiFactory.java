/*
 * Enum singleton that creates the common web API proxy once from RetrofitClient's Retrofit and
 * returns that same proxy to every caller.
 */
package com.ixnoza.net;

public enum ApiFactory {
    /**
     * 实例
     */
    INSTANCE;
    /**
     * 通用WebApi
     */
    private final CommonWebApi mCommonWebApi;
    /**
     * 构造方法
     */
    ApiFactory() {
        mCommonWebApi = RetrofitClient.INSTANCE.getRetrofit().
                create(CommonWebApi.class);
    }

    /**
     * get common api
     */
    public CommonWebApi getCommonWebApi() {

        return mCommonWebApi;
    }

}
