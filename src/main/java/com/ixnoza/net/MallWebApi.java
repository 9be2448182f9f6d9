package com.ixnoza.net;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface MallWebApi {

    /**
     * 请求地址
     */
    String REQUEST_URL = "dingdanpost.aspx";

    /**
     * 查询我的订单
     *
     * @param map 请求参数
     * @return 回调
     */
    @FormUrlEncoded
    @POST(REQUEST_URL)
    Call<String> getMyOrder(@FieldMap Map<String, Object> map);

    /**
     * 查询某个订单的具体详情
     *
     * @param map 请求参数
     * @return 回调
     */
    @FormUrlEncoded
    @POST(REQUEST_URL)
    Call<String> getOneOrder(@FieldMap Map<String, Object> map);
}
