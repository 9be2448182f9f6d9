/*
 * Enum singleton that creates the shop API proxy once from MallRetrofitClient's Retrofit and
 * returns that same proxy to every caller.
 */
package com.ixnoza.net;

public enum MallApiFactory {
    /**
     * 实例
     */
    INSTANCE;

    /**
     * 商城接口
     */
    private final MallWebApi mMallWebApi;

    /**
     * 构造方法
     */
    MallApiFactory() {
        mMallWebApi = MallRetrofitClient.INSTANCE.getRetrofit().create(MallWebApi.class);
    }

    /**
     * 得到实例
     *
     * @return 实例
     */
    public MallWebApi getMallWebApi() {
        return mMallWebApi;
    }
}
