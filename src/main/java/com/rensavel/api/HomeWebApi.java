/*
 * Wraps remote HTTP endpoints for the home screen, personal center, marketplace and mall orders as
 * static asynchronous methods. A public method builds its request parameters, often from the
 * current user or village held by MasterManager, gets a Retrofit Call from ApiFactory or
 * MallApiFactory, and enqueues it. Its callback parses the JSON string body with org.json into
 * model objects and hands a RequestResult carrying a success flag, a message and data to
 * OnRequestListener.onComplete. Results arrive later on that callback rather than as return
 * values, and parsing exceptions are caught and reported as an unsuccessful result. getBazaarList
 * keeps shared page state in HomeManager, so its results accumulate across calls.
 */
package com.rensavel.api;

import cn.velmeria.lmkit.widget.picture_carousel.model.ADImageInfo;

import com.ixnoza.net.ApiFactory;
import com.ixnoza.net.CommonWebApi;
import com.ixnoza.net.MallApiFactory;
import com.ixnoza.net.MallWebApi;
import com.ixnoza.utils.AppLogger;
import com.rensavel.common.constans.Constants;
import com.rensavel.common.interfaces.OnRequestListener;
import com.rensavel.common.model.MasterManager;
import com.rensavel.common.model.RequestResult;
import com.rensavel.home.manager.HomeManager;
import com.rensavel.home.model.ADContentMsg;
import com.rensavel.home.model.BazaarInfo;
import com.rensavel.home.model.OrderStatus;
import com.rensavel.home.model.orderDetailInfo;
import com.rensavel.home.model.orderInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds only static request methods and a log tag, so any state that must outlive a call, such as
 * the marketplace list, lives in HomeManager.
 */
public class HomeWebApi {
    private static final String TAG = "HomeWebApi";

    /**
     * 获取首页轮播图（位置1）
     */
    public static void getMainBanner(final OnRequestListener<RequestResult<List<ADImageInfo>>> listener) {

        // Uses the common endpoint factory; the order methods further down use the mall factory
        // instead.
        CommonWebApi commonWebApi = ApiFactory.INSTANCE.getCommonWebApi();
        AppLogger.i(TAG, "ysy1");
        // The second argument selects the carousel position; getMainBanner2 is identical except
        // that it sends "2".
        Call<String> call = commonWebApi.getMainBanner("slide", "1", "token");
        // Created before enqueueing and captured by the callback; whichever callback runs sets the
        // success flag and then calls onComplete once.
        final RequestResult<List<ADImageInfo>> result = new RequestResult<>();
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // Unlike the other methods here, status is read inside the "data" object
                    // rather than at the top level. A null body or a missing "data" throws, which
                    // lands in the catch below and is reported as failure.
                    JSONObject contentObj = new JSONObject(response.body().toString()).getJSONObject("data");//含values对象

                    int status = contentObj.optInt("status");
                    if (status == Constants.RET_SUCCESS) {
                        // getJSONArray throws when "values" is missing or not an array, so such a
                        // response goes to the catch and is reported as failure.
                        JSONArray array = contentObj.getJSONArray("values");//含title、imgurl、linkurl
                        if (array != null) {
                            List<ADImageInfo> list = new ArrayList<>();

                            // An empty "values" array still counts as success and delivers an
                            // empty list.
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = array.getJSONObject(i);
                                String title = obj.optString("title");
                                String url = obj.optString("imgurl");
                                String contentUrl = obj.optString("linkurl");

                                // Maps the server fields onto the carousel model: imgurl to url,
                                // title to image name, linkurl to link. optString gives "" for a
                                // missing field.
                                ADImageInfo info = new ADImageInfo();
                                info.setUrl(url);
                                info.setImageName(title);
                                info.setlinkUrl(contentUrl);

                                list.add(info);
                            }

                            result.setSuccess(true);
                            result.setData(list);
                        } else {
                            result.setSuccess(false);
                        }
                    } else {
                        result.setSuccess(false);
                    }
                    // Reached on both status branches; on failure the data stays unset and no
                    // message is given.
                    listener.onComplete(result);

                } catch (Exception e) {
                    // Any JSON or null error while parsing ends here, so the caller always gets
                    // exactly one callback.
                    e.printStackTrace();
                    result.setSuccess(false);
                    listener.onComplete(result);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Network errors and cancellation report failure with no message and no data.
                result.setSuccess(false);
                listener.onComplete(result);
            }
        });
    }

    /**
     * 获取首页轮播图（位置2）
     */
    public static void getMainBanner2(final OnRequestListener<RequestResult<List<ADImageInfo>>> listener) {

        CommonWebApi commonWebApi = ApiFactory.INSTANCE.getCommonWebApi();
        AppLogger.i(TAG, "ysy1");
        // Same request as getMainBanner but for carousel position "2"; the parsing below is the
        // same line for line.
        Call<String> call = commonWebApi.getMainBanner("slide", "2", "token");
        final RequestResult<List<ADImageInfo>> result = new RequestResult<>();
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // Status is read inside "data", as in getMainBanner.
                    JSONObject contentObj = new JSONObject(response.body().toString()).getJSONObject("data");//含values对象

                    int status = contentObj.optInt("status");
                    if (status == Constants.RET_SUCCESS) {
                        JSONArray array = contentObj.getJSONArray("values");//含title、imgurl、linkurl
                        if (array != null) {
                            List<ADImageInfo> list = new ArrayList<>();

                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = array.getJSONObject(i);
                                String title = obj.optString("title");
                                String url = obj.optString("imgurl");
                                String contentUrl = obj.optString("linkurl");

                                ADImageInfo info = new ADImageInfo();
                                info.setUrl(url);
                                info.setImageName(title);
                                info.setlinkUrl(contentUrl);

                                list.add(info);
                            }

                            // Success with the parsed list, which may be empty.
                            result.setSuccess(true);
                            result.setData(list);
                        } else {
                            result.setSuccess(false);
                        }
                    } else {
                        result.setSuccess(false);
                    }
                    listener.onComplete(result);

                } catch (Exception e) {
                    // Parsing failures become an unsuccessful result instead of propagating out of
                    // the callback.
                    e.printStackTrace();
                    result.setSuccess(false);
                    listener.onComplete(result);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                result.setSuccess(false);
                listener.onComplete(result);
            }
        });
    }

    /**
     * 个人中心订单状态
     */
    public static void getMeOrderStatusWebApi(final OnRequestListener<RequestResult<OrderStatus>> listener) {
        CommonWebApi commonWebApi = ApiFactory.INSTANCE.getCommonWebApi();
        // Asks for order counts of the current user, identified by MasterManager's master id.
        Call<String> call = commonWebApi.getMeOrderStatus("ordercount", MasterManager.getMasterId());
        final RequestResult<OrderStatus> result = new RequestResult<>();
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                AppLogger.i(TAG, "getMeOrderStatusWebApi" + "  request success :" + response.body());
                try {
                    // Here the status sits at the top level of the response, not inside "data".
                    JSONObject object = new JSONObject(response.body().toString());
                    int status = object.optInt("status");
                    if (status == Constants.RET_SUCCESS) {
                        // optJSONObject returns null when "data" is missing; the optInt calls
                        // below then throw, and the catch reports failure.
                        JSONObject contentObj = object.optJSONObject("data");
                        // A missing count field becomes 0 through optInt, so a partial response
                        // still gives an OrderStatus.
                        int orderOne =  contentObj.optInt("status1");
                        int orderTwo = contentObj.optInt("status2");
                        int orderThree = contentObj.optInt("status3");
                        result.setSuccess(true);
                        // The three counts go into OrderStatus in the order status1, status2,
                        // status3.
                        result.setData(new OrderStatus(orderOne, orderTwo, orderThree));
                    } else {
                        result.setSuccess(false);
                    }
                    listener.onComplete(result);

                } catch (Exception e) {
                    // The failure callback runs before the stack trace is printed.
                    result.setSuccess(false);
                    listener.onComplete(result);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                result.setSuccess(false);
                listener.onComplete(result);
            }
        });
    }

    /**
     * 获取集市供求列表
     * act = demandsupply
     * dempid = 楼盘id
     * pageindex = 页码
     * key = 关键字
     */
    public static void getBazaarList(
            final boolean isRefresh,
            String pageindex,
            String key,
            final OnRequestListener<RequestResult> listener) {
        // The server dispatches on "act"; dempid is the current user's village id, so the list is
        // scoped to that village.
        Map<String, Object> params = new HashMap<>();
        params.put("act", "demandsupply");
        params.put("dempid", MasterManager.getMasterVillageId());
        params.put("token", "token");
        params.put("pageindex", pageindex);
        params.put("key",key);
        // Raw type, because the data set later is the accumulated list held by HomeManager.
        final RequestResult result = new RequestResult<>();
        Call<String> call = ApiFactory.INSTANCE.getCommonWebApi().postAsync(params);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    AppLogger.i(TAG, "获取供求信息列表" + "  request success :" + response.body().toString());
                    JSONObject object = new JSONObject(response.body().toString());
                    // Success comes from status alone; the "data" array below is parsed whatever
                    // the status is.
                    result.setSuccess(object.optInt("status") == Constants.RET_SUCCESS);
                    result.setMsg(object.optString("rsg"));
                    JSONArray array = object.optJSONArray("data");
                    // With a missing or empty "data", HomeManager is left unchanged and no data is
                    // set, so a refresh that returns nothing keeps the previous list in
                    // HomeManager.
                    if (array != null && array.length() > 0) {
                        List<BazaarInfo> list = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.getJSONObject(i);
                            BazaarInfo info = new BazaarInfo();
                            info.setTitle(obj.optString("title"));
                            info.setContent(obj.optString("text"));
                            info.setAddTime(obj.optString("addtime"));
                            info.setUserName(obj.optString("postman"));
                            info.setLinkUrl(obj.optString("openurl"));
                            info.setUserAvatar(obj.optString("headimgurl"));
                            info.setUserLocation(obj.optString("address"));
                            // A comma-separated list of image URLs, for example "a.jpg,b.jpg".
                            String img = obj.optString("img");//imgurl,imgurl,...
                            if (!"".equals(img)) {
                                // "a.jpg,b.jpg" splits into two entries. A value of only ","
                                // splits into zero entries, because split drops trailing empty
                                // strings, which the length check below guards.
                                String[] imgs = img.split(",");
                                if (imgs.length > 0) {
                                    // Arrays.asList gives a fixed-size list backed by the split
                                    // array, so it cannot be added to later.
                                    info.setImg(Arrays.asList(imgs));
                                }
                            }
                            list.add(info);
                        }
                        // Clearing must come before the add below, so that a refresh replaces the
                        // list while a page load appends to it.
                        if (isRefresh) {//如果是刷新，先清空列表
                            HomeManager.clearBazaarInfoList();
                        }
                        HomeManager.addBazaarInfoList(list);//无论是加载还是刷新，都将list存入homemanager
                        // Hands back the whole accumulated list from HomeManager, not just this
                        // page.
                        result.setData(HomeManager.getBazaarInfoList());
                    }
                    listener.onComplete(result);

                } catch (Exception e) {
                    e.printStackTrace();
                    result.setSuccess(false);
                    listener.onComplete(result);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Network failure leaves HomeManager untouched.
                AppLogger.i(TAG, "getBazaarList" + "  request faild    " + t.toString());
                result.setSuccess(false);
                listener.onComplete(result);
            }
        });
    }


    /**
     * 获取本期住宅该期公摊金额
     * act = fundamount
     * village = 小区
     */
    public static void getCommunityMoney(final OnRequestListener<RequestResult> listener) {
        final RequestResult result = new RequestResult<>();
        Map<String, Object> params = new HashMap<>();
        params.put("act", "fundamount");
        // Sends the village value from getMasterVillage, not the village id that the other
        // requests use.
        params.put("village", MasterManager.getMasterVillage());
        Call<String> call = ApiFactory.INSTANCE.getCommonWebApi().postAsync(params);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    AppLogger.i(TAG, "getCommunityMoney" + "  request success :" + response.body().toString());
                    JSONObject object = new JSONObject(response.body().toString());
                    // The message comes from the "rsg" field, as in the other common-endpoint
                    // calls.
                    result.setSuccess(object.optInt("status") == Constants.RET_SUCCESS);
                    result.setMsg(object.optString("rsg"));
                    // "data" is read only on success; if it is missing then, optDouble on null
                    // throws and the catch reports failure.
                    if (result.isSuccess()) {
                        JSONObject dataObj = object.optJSONObject("data");
                        // optDouble returns NaN when "fund" is missing or not numeric, so callers
                        // can receive NaN as a Double with success true.
                        double fund = dataObj.optDouble("fund");
                        result.setData(fund);//存入本期住宅该期公摊金额
                    }
                    listener.onComplete(result);

                } catch (Exception e) {
                    e.printStackTrace();
                    result.setSuccess(false);
                    listener.onComplete(result);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                AppLogger.i(TAG, "getCommunityMoney" + "  request faild    " + t.toString());
                result.setSuccess(false);
                listener.onComplete(result);
            }
        });
    }

    public static void uploadAvatar(String filePath, final OnRequestListener<RequestResult> listener){
        final RequestResult result = new RequestResult<>();
        // Starts as failure, so every early exit and the network-failure path report failure
        // without setting it again.
        result.setSuccess(false);
        File file = new File(filePath);
        // A missing file is reported at once on the caller's thread and no request is made.
        if(!file.exists()) {
            result.setMsg("文件不存在，请重新选择");
            listener.onComplete(result);
        }else{
            long size = 0l;
            // The size is taken from available() on a fresh stream. If opening or reading fails,
            // size stays 0 and the limit check below lets the file through.
            try (FileInputStream fis = new FileInputStream(file)) {
                size = fis.available();
            } catch (IOException e) {
                e.printStackTrace();
            }
            AppLogger.i(TAG,"uploadAvatar" + "  request onFailure :" + size);

            // The limit is 500 * 1024 = 512000 bytes; a 614400-byte (600 KB) image is rejected
            // with a message and never uploaded.
            if(size > 500 * 1024){
                result.setMsg("图片大小不能超过500KB");
                listener.onComplete(result);
            }else{
                // Text fields go in as text/plain parts through convertToRequestBody, alongside
                // the file part built below.
                Map<String, RequestBody> params = new HashMap<>();
                params.put("act", convertToRequestBody("uploadfile"));
                params.put("account", convertToRequestBody(MasterManager.getMasterId()));
                // The "stream" field is sent empty; the uploaded image address comes back under
                // the same name in the response data.
                params.put("stream", convertToRequestBody(""));
                RequestBody imageBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);//表单类型
                // The file is sent as the form field "imgfile" under its own file name.
                MultipartBody.Part imageBodyPart = MultipartBody.Part.createFormData("imgfile", file.getName(), imageBody);
                Call<String> call = ApiFactory.INSTANCE.getCommonWebApi().uploadUserAvatar(params, imageBodyPart);
                call.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        try {
                            AppLogger.i(TAG,"uploadAvatar" + "  request success :" + response.body().toString());
                            // An empty body gives the upload-failed message while success stays
                            // false from the start.
                            if(!"".equals(response.body().toString())){
                                JSONObject object = new JSONObject(response.body().toString());
                                result.setSuccess(object.optInt("status") == Constants.RET_SUCCESS);
                                result.setMsg(object.optString("rsg"));
                                if(result.isSuccess()){
                                    JSONObject dataObj = object.optJSONObject("data");
                                    // The data is the uploaded avatar address as a String, read
                                    // from "stream" inside "data".
                                    String avatar = dataObj.optString("stream");
                                    result.setData(avatar);
                                }
                            }else{
                                result.setMsg("上传失败");
                            }

                            listener.onComplete(result);

                        } catch (Exception e) {
                            e.printStackTrace();
                            // Parse errors keep success false and set the upload-failed message.
                            result.setMsg("上传失败");
                            listener.onComplete(result);
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        AppLogger.i(TAG,"uploadAvatar" + "  request onFailure :" + t.getMessage());
                        // Reports the initial failure state; no message is set on this path.
                        listener.onComplete(result);
                    }
                });
            }
        }
    }

    /**
     * Wraps a string as a text/plain request body for the multipart parameter map used by
     * uploadAvatar.
     */
    private static RequestBody convertToRequestBody(String param){
        return RequestBody.create(MediaType.parse("text/plain"), param);
    }


    /**
     * 获取首页公告信息
     * act = ContentMS
     * estateid = 楼盘id
     */
    public static void getContentMs(final OnRequestListener<RequestResult> listener) {
        // Typed as a list of ADContentMsg, although the listener takes a raw RequestResult.
        final RequestResult<List<ADContentMsg>> result = new RequestResult<>();
        Map<String, Object> params = new HashMap<>();
        params.put("act", "ContentMS");
        // estateid carries the same village id that getBazaarList sends as dempid.
        params.put("estateid", MasterManager.getMasterVillageId());
        CommonWebApi commonWebApi = ApiFactory.INSTANCE.getCommonWebApi();
        Call<String> call = commonWebApi.postAsync(params);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                AppLogger.i(TAG, "getContentMs" + "  request success    " + response.body());
                try {
                    JSONObject object = new JSONObject(response.body().toString());
                    result.setSuccess(object.optInt("status") == Constants.RET_SUCCESS);
                    result.setMsg(object.optString("rsg"));
                    // A missing "data" is tolerated: the list stays empty and success still
                    // follows status.
                    JSONObject contentObj = object.optJSONObject("data");
                    // Data is always set, so callers get an empty list rather than null when there
                    // are no notices.
                    List<ADContentMsg> list = new ArrayList<>();
                    if(contentObj != null){
                        JSONArray array = contentObj.optJSONArray("values");
                        if (array != null && array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                // optJSONObject returns null for an element that is not an object;
                                // building the message then throws and the whole response is
                                // reported as failure.
                                JSONObject obj = array.optJSONObject(i);
                                // Each notice keeps only its title and link.
                                ADContentMsg msg = new ADContentMsg(obj.optString("title"), obj.optString("linkurl"));
                                list.add(msg);
                            }
                        }
                    }
                    result.setData(list);
                    listener.onComplete(result);

                } catch (Exception e) {
                    e.printStackTrace();
                    result.setSuccess(false);
                    listener.onComplete(result);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                AppLogger.i(TAG, "getContentMs" + "  request faild    " + t.toString());
                result.setSuccess(false);
                listener.onComplete(result);
            }
        });
    }


    /**
     * 获取个人中心是否有消息通知
     * act = unread
     * account = 账号
     * token = token
     */
    public static void getMeCenterMessage(final OnRequestListener<RequestResult> listener) {
        final RequestResult result = new RequestResult<>();
        Map<String, Object> params = new HashMap<>();
        params.put("act", "unread");
        // Asks for the unread count of the current user.
        params.put("account",  MasterManager.getMasterId());
        params.put("token", "token");
        CommonWebApi commonWebApi = ApiFactory.INSTANCE.getCommonWebApi();
        Call<String> call = commonWebApi.postAsync(params);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    JSONObject object = new JSONObject(response.body().toString());
                    result.setSuccess(object.optInt("status") == Constants.RET_SUCCESS);
                    result.setMsg(object.optString("rsg"));
                    // A missing "data" makes the optInt below throw, and the catch reports
                    // failure.
                    JSONObject dataObj = object.optJSONObject("data");
                    // optInt gives 0 when "unread" is missing or not numeric.
                    int msgCount = dataObj.optInt("unread");//data中获取“unread”值
                    if (""+msgCount == null  && (""+msgCount).equals("")) {
                        result.setData(0);
                    }else {
                        // The data is the unread count as a boxed Integer.
                        result.setData(msgCount);
                    }

                    listener.onComplete(result);

                } catch (Exception e) {
                    e.printStackTrace();
                    result.setSuccess(false);
                    listener.onComplete(result);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                AppLogger.i(TAG, "getMeMessage" + "  request faild    " + t.toString());
                result.setSuccess(false);
                listener.onComplete(result);
            }
        });
    }

    /**
     * 获取我的订单列表
     */
    public static void getMyOrder(final OnRequestListener<RequestResult> listener) {
        AppLogger.i(TAG, 
                "getMyOrder" + "  request success    ");
        final RequestResult result = new RequestResult<>();
        Map<String, Object> params = new HashMap<>();
        // The mall endpoint dispatches on "type" rather than "act", and identifies the customer as
        // "kh".
        params.put("type", "getmyorder");
        params.put("kh",  MasterManager.getMasterId());

        MallWebApi mallWebApi = MallApiFactory.INSTANCE.getMallWebApi();
        Call<String> call = mallWebApi.getMyOrder(params);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                AppLogger.i(TAG, 
                        "getMyOrder" + "  request success    " + response.body());
                try {
                    JSONObject object = new JSONObject(response.body().toString());
                    result.setSuccess(object.optInt("status") == Constants.RET_SUCCESS);
                    // Mall responses carry their message in "msg", unlike the "rsg" field used by
                    // the common endpoint.
                    result.setMsg(object.optString("msg"));
                    JSONArray array = object.optJSONArray("data");
                    // Delivery details come from a separate top-level "data2" array rather than
                    // from each order.
                    JSONArray deliveryArray = object.optJSONArray("data2");
                    // With no orders, no data is set, and success still follows status.
                    if (array != null && array.length() > 0) {
                        List<orderInfo> list = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.getJSONObject(i);
                            orderInfo order = new orderInfo();
                            order.setZbid(obj.optString("zbid"));
                            order.setSubtime(obj.optString("subtime"));
                            order.setuName(obj.optString("uName"));
                            order.setPhone(obj.optString("Phone"));
                            order.setZjdh(obj.optString("zjdh"));
                            order.setUsernum(obj.optString("usernum"));
                            order.setAddress(obj.optString("Address"));
                            // optString gives "" for a missing total, and new BigDecimal("")
                            // throws, failing the whole response; a value like "12.50" is kept
                            // exactly.
                            order.setZongjine(new BigDecimal(obj.optString("zongjine")));

                            // Every order copies its delivery fields from the first "data2" entry.
                            // A missing or empty "data2" throws, and the whole response is
                            // reported as failure.
                            order.setDelivertype(deliveryArray.getJSONObject(0).optString("delivertype"));
                            order.setKdy(deliveryArray.getJSONObject(0).optString("kdy"));
                            order.setKdyname(deliveryArray.getJSONObject(0).optString("kdyname"));
                            order.setYfyufei(deliveryArray.getJSONObject(0).optString("yfyufei"));

                            // A missing "details" array gives null here, and the loop then throws,
                            // failing the whole response.
                            JSONArray detailArray = obj.optJSONArray("details");
                            List<orderDetailInfo> listDetail = new ArrayList<>();
                            for (int j = 0; j < detailArray.length(); j++) {
                                JSONObject detailObj = detailArray.getJSONObject(j);
                                orderDetailInfo detailInfo = new orderDetailInfo();
                                detailInfo.setCbid(detailObj.optString("cbid"));
                                detailInfo.setShopname(detailObj.optString("shopname"));
                                // The count must be an integer string: "3" gives 3, while "3.0" or
                                // "" throws NumberFormatException.
                                detailInfo.setShopcount(Integer.parseInt(detailObj.optString("shopcount")));
                                detailInfo.setShopsize(detailObj.optString("shopsize"));
                                // The price is read from the "shopsprice" key; "" or a non-numeric
                                // value throws.
                                detailInfo.setShopprice(Double.parseDouble(detailObj.optString("shopsprice")));

                                listDetail.add(detailInfo);
                            }
                            order.setDetailInfos(listDetail);
                            list.add(order);
                        }
                        // The data is the full list of parsed orders, each carrying its detail
                        // lines.
                        result.setData(list);
                    }
                    listener.onComplete(result);

                } catch (Exception e) {
                    e.printStackTrace();
                    result.setSuccess(false);
                    listener.onComplete(result);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                AppLogger.i(TAG, 
                        "getMyOrder" + "  request faild    " + t.toString());
                result.setSuccess(false);
                listener.onComplete(result);
            }
        });
    }


    /**
     * 回传订单打印状态（请求成功时不回调listener）
     */
    public static void CallPrintResult( String zbid,final OnRequestListener<RequestResult> listener) {
        AppLogger.i(TAG, 
                "CallPrintResult" + "  request success    ");
        final RequestResult result = new RequestResult<>();
        Map<String, Object> params = new HashMap<>();
        // "printback" with status 1 goes through the same mall call used for the order list, and
        // the server routes it by "type".
        params.put("type", "printback");
        // Stored as an Integer in the Object map, not as a string.
        params.put("status", 1);//设置状态为已打印
        params.put("zbid", zbid);

        MallWebApi mallWebApi = MallApiFactory.INSTANCE.getMallWebApi();
        Call<String> call = mallWebApi.getMyOrder(params);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The body is only logged and never parsed, so a server-side status in the
                // response is not checked.
                AppLogger.i(TAG,
                        "getMyOrder" + "  request success    " + response.body());
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                AppLogger.i(TAG,
                        "getMyOrder" + "  request faild    " + t.toString());
                // Only network failures or cancellation reach the listener from this method.
                result.setSuccess(false);
                listener.onComplete(result);
            }
        });
    }


    /**
     * 获取单张订单信息
     */
    public static void getOneOrder( String zbid,final OnRequestListener<RequestResult> listener) {
        AppLogger.i(TAG,
                "getMyOrder" + "  request success    " + zbid);

        final RequestResult result = new RequestResult<>();
        Map<String, Object> params = new HashMap<>();
        // Looks up a single order by its zbid, using the "getOneorder" type on the mall endpoint.
        params.put("type", "getOneorder");
        params.put("zbid", zbid);

        MallWebApi mallWebApi = MallApiFactory.INSTANCE.getMallWebApi();
        Call<String> call = mallWebApi.getOneOrder(params);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                AppLogger.i(TAG,
                        "getMyOrder" + "  request success    " + response.body());
                try {
                    // Parsing matches getMyOrder, including the message from "msg" and the
                    // delivery data from "data2".
                    JSONObject object = new JSONObject(response.body().toString());
                    result.setSuccess(object.optInt("status") == Constants.RET_SUCCESS);
                    result.setMsg(object.optString("msg"));
                    JSONArray array = object.optJSONArray("data");
                    JSONArray deliveryArray = object.optJSONArray("data2");
                    if (array != null && array.length() > 0) {
                        List<orderInfo> list = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.getJSONObject(i);
                            orderInfo order = new orderInfo();
                            order.setZbid(obj.optString("zbid"));
                            order.setSubtime(obj.optString("subtime"));
                            order.setuName(obj.optString("uName"));
                            order.setPhone(obj.optString("Phone"));
                            order.setZjdh(obj.optString("zjdh"));
                            order.setUsernum(obj.optString("usernum"));
                            order.setAddress(obj.optString("Address"));
                            order.setZongjine(new BigDecimal(obj.optString("zongjine")));

                            // As in getMyOrder, the delivery fields come from the first "data2"
                            // entry; a missing "data2" fails the whole response.
                            order.setDelivertype(deliveryArray.getJSONObject(0).optString("delivertype"));
                            order.setKdy(deliveryArray.getJSONObject(0).optString("kdy"));
                            order.setKdyname(deliveryArray.getJSONObject(0).optString("kdyname"));
                            order.setYfyufei(deliveryArray.getJSONObject(0).optString("yfyufei"));

                            JSONArray detailArray = obj.optJSONArray("details");
                            List<orderDetailInfo> listDetail = new ArrayList<>();
                            for (int j = 0; j < detailArray.length(); j++) {
                                JSONObject detailObj = detailArray.getJSONObject(j);
                                orderDetailInfo detailInfo = new orderDetailInfo();
                                detailInfo.setCbid(detailObj.optString("cbid"));
                                detailInfo.setShopname(detailObj.optString("shopname"));
                                // Same integer rule as in getMyOrder: "3" parses, while "" or a
                                // decimal string throws.
                                detailInfo.setShopcount(Integer.parseInt(detailObj.optString("shopcount")));
                                detailInfo.setShopsize(detailObj.optString("shopsize"));
                                detailInfo.setShopprice(Double.parseDouble(detailObj.optString("shopsprice")));

                                listDetail.add(detailInfo);
                            }
                            order.setDetailInfos(listDetail);
                            list.add(order);
                        }
                        // The data is a list even for a single order, so callers read its first
                        // element.
                        result.setData(list);
                    }
                    listener.onComplete(result);

                } catch (Exception e) {
                    e.printStackTrace();
                    result.setSuccess(false);
                    listener.onComplete(result);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                AppLogger.i(TAG,
                        "getMyOrder" + "  request faild    " + t.toString());
                // Network failure reports no message and no data.
                result.setSuccess(false);
                listener.onComplete(result);
            }
        });
    }
}
