package com.ixnoza.net;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

public interface CommonWebApi {

    /**
     * 请求地址
     */
    String REQUEST_URL = "post.ashx";

    /**
     * retrofit with asynchronous request type
     *
     * @param map 请求参数
     * @return 回调
     */
    @FormUrlEncoded
    @POST(REQUEST_URL)
    Call<String> postAsync(@FieldMap Map<String, Object> map);

    /**
     * 注册
     *
     * @param act      请求接口
     * @param utel     用户电话号码
     * @param upwd     用户密码
     * @param vericode 验证码
     * @return 回调
     */
    @FormUrlEncoded
    @POST(REQUEST_URL)
    Call<String> registerUser(@Field("act") String act, @Field("account") String utel, @Field("userpwd") String upwd,
                              @Field("yzm") String vericode);


    /**
     * 获取验证码
     *
     * @param act       请求接口
     * @param utel      用户电话号码
     * @param verifUuid 验证码的类型
     * @return 获取验证码
     */
    @FormUrlEncoded
    @POST(REQUEST_URL)
    Call<String> getVerification(@Field("act") String act, @Field("tel") String utel, @Field("type") String verifUuid);

    /**
     * 登陆
     *
     * @param act      请求接口
     * @param account  用户登陆账号
     * @param password 用户登陆密码
     * @return 返回登陆用户信息
     */
    @FormUrlEncoded
    @POST(REQUEST_URL)
    Call<String> loginUser(@Field("act") String act, @Field("account") String account,
                           @Field("userpwd") String password);

    /**
     * 获取首页广告轮播
     *
     * @param act   请求接口
     * @param type  类型
     * @param token 令牌
     * @return 返回首页广告
     */
    @FormUrlEncoded
    @POST(REQUEST_URL)
    Call<String> getMainBanner(@Field("act") String act, @Field("type") String type, @Field("token") String token);

    /**
     * 查询订单状态
     *
     * @param act 请求借口
     * @param id  用户ID
     */
    @FormUrlEncoded
    @POST(REQUEST_URL)
    Call<String> getMeOrderStatus(@Field("act") String act, @Field("account") String id);

    /**
     * 用户登出接口
     *
     * @param act    请求接口
     * @param userid 当前登出账户ID
     */
    @FormUrlEncoded
    @POST(REQUEST_URL)
    Call<String> logout(@Field("act") String act, @Field("account") String userid);


    /**
     * 完善用户信息接口
     *
     * @param map 请求参数
     * @return 回调
     */
    @FormUrlEncoded
    @POST(REQUEST_URL)
    Call<String> uploadUserDetail(@FieldMap Map<String, Object> map);

    /**
     * 选择身份接口
     *
     * @param act      请求接口
     * @param uid      用户Id
     * @param usertype 用户身份
     */
    @FormUrlEncoded
    @POST(REQUEST_URL)
    Call<String> chooseRole(@Field("act") String act, @Field("account") String uid, @Field("usertype") int usertype);


    /**
     * 设置用户位置(定位)
     *
     * @param map 请求参数
     * @return 返回
     */
    @FormUrlEncoded
    @POST(REQUEST_URL)
    Call<String> chooseUserLocation(@FieldMap Map<String, Object> map);

    /**
     * 上传头像
     */
    @Multipart
    @POST(REQUEST_URL)
    Call<String> uploadUserAvatar(@PartMap Map<String, RequestBody> map, @Part MultipartBody.Part file);

    /**
     * 检查版本
     */
    @GET("news")
    Call<String> checkVersion(@Query("id") int id);

}
