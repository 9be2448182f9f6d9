/*
 * Sends login-related requests (verification code, registration, login, role choice, profile
 * upload, village lookup, password reset, push client id) to the server through Retrofit calls
 * taken from ApiFactory's CommonWebApi. Each method enqueues its call and returns at once. The
 * callback parses the string body with org.json, reads "status" and "rsg", and marks the
 * RequestResult successful only when status equals Constants.RET_SUCCESS. Apart from
 * uploadGeTuiClientID, each method hands its result to the listener on server success, server
 * error, parse error and network failure. login stores the password in UserSetting before sending
 * and reads it back when building the Master. chooseUserType and uploadGeTuiClientID send whatever
 * id MasterManager holds at call time.
 */
package com.rensavel.api;

import android.content.Context;

import cn.velmeria.lmkit.utils.MD5Util;

import com.ixnoza.net.ApiFactory;
import com.ixnoza.net.CommonWebApi;
import com.ixnoza.utils.AppLogger;
import com.rensavel.R;
import com.rensavel.app.MultiDex;
import com.rensavel.common.constans.Constants;
import com.rensavel.common.interfaces.OnRequestListener;
import com.rensavel.common.model.CommonRequestModel;
import com.rensavel.common.model.Master;
import com.rensavel.common.model.MasterManager;
import com.rensavel.common.model.RequestResult;
import com.rensavel.common.util.UserSetting;
import com.rensavel.login.model.LocationInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * (备注)  登录相关请求数据接口
 */
public class LoginWebApi {
    /**
     * Log tag for most AppLogger calls below; the verification log in registerUser passes an empty
     * tag instead.
     */
    private static final String TAG = "LoginWebApi";

    private static Context mContext;


    /**
     * 获取验证码
     */
    public static void getVerification(String mobile, final OnRequestListener<RequestResult<CommonRequestModel>> listener) {
        // A CommonWebApi is fetched from the factory on every call rather than kept in a field.
        CommonWebApi webApi = ApiFactory.INSTANCE.getCommonWebApi();
        // The action "yzm" and the last argument "2" are fixed here; only the mobile number comes
        // from the caller.
        Call<String> call = webApi.getVerification("yzm", mobile, "2");
        // Created before enqueue and declared final so that both anonymous callback methods can
        // capture and fill the same result object.
        final RequestResult<CommonRequestModel> result = new RequestResult<CommonRequestModel>();
        // enqueue is asynchronous, so this method returns before any response arrives, and the
        // listener is invoked later from Retrofit's callback.
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // A null body or text that is not a JSON object throws here and falls through
                    // to the catch block, which reports the fixed failure message.
                    JSONObject obj = new JSONObject(response.body().toString());
                    // optInt yields 0 when "status" is absent or not numeric, so the success test
                    // below compares RET_SUCCESS against 0 in that case.
                    int status = obj.optInt("status");
                    String msg = obj.optString("rsg");

                    // getJSONObject throws when "data" is missing or not an object. For example,
                    // an error reply of {"status":3,"rsg":"busy"} without data lands in the catch
                    // block, and the caller sees "获取验证码失败" instead of "busy".
                    String yzmStr = obj.getJSONObject("data").optString("yzm");
                    if (status == Constants.RET_SUCCESS) {
                        result.setSuccess(true);
                    } else {
                        result.setSuccess(false);
                    }
                    result.setData(new CommonRequestModel(status, msg));
                    // The code returned by the server is passed to the caller through extras, next
                    // to the status and message held in the model.
                    result.setExtras(yzmStr);
                    listener.onComplete(result);
                } catch (Exception e) {
                    e.printStackTrace();

                    // Status 0 with a fixed message marks a local failure; onFailure below reports
                    // network errors the same way.
                    result.setData(new CommonRequestModel(0, "获取验证码失败"));
                    result.setSuccess(false);
                    listener.onComplete(result);
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                result.setData(new CommonRequestModel(0, "获取验证码失败"));
                result.setSuccess(false);
                listener.onComplete(result);
            }
        });
    }


    /**
     * 用户注册
     */
    public static void registerUser(String account, String yzm, final OnRequestListener<RequestResult<CommonRequestModel<Master>>> listener) {

        CommonWebApi webApi = ApiFactory.INSTANCE.getCommonWebApi();
        AppLogger.i("", "login_as md5Pwd verification");
        // The MD5 digest of the verification code is sent in the slot named md5Pwd, and the raw
        // code is sent alongside it.
        String md5Pwd = MD5Util.getMD5(yzm);
        Call<String> call = webApi.registerUser("adduser", account, md5Pwd, yzm);
        final RequestResult<CommonRequestModel<Master>> result = new RequestResult<CommonRequestModel<Master>>();
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    JSONObject object = new JSONObject(response.body().toString());
                    int status = object.optInt("status");
                    String rsg = object.optString("rsg");

                    //data字段的内容
                    JSONObject data = object.getJSONObject("data");
                    // optString returns an empty string for absent keys, so a reply lacking
                    // "account" still builds a Master with an empty account.
                    String userAccount = data.optString("account");
                    String userpwd = data.optString("userpwd");
                    String estatenum = data.optString("estatenum");

                    // The model is filled whether or not the status is a success, so callers can
                    // read the server message in both cases.
                    CommonRequestModel<Master> model = new CommonRequestModel<>();
                    model.setStatus(status);
                    model.setMsg(rsg);
                    //userName 注册是为空字符串
                    model.setData(new Master(userAccount, userpwd, 2, "0", "", "未选择", "0", "", estatenum));

                    if (status == Constants.RET_SUCCESS) {
                        result.setSuccess(true);
                    } else {
                        result.setSuccess(false);
                    }
                    result.setData(model);
                    // The message is stored both in the model and on the result itself.
                    result.setMsg(rsg);
                    listener.onComplete(result);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Unlike getVerification, no model is attached on a parse failure or a network
                    // failure, only the false flag.
                    result.setSuccess(false);
                    listener.onComplete(result);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                AppLogger.i(TAG, "registerUser   request faild    " + t.toString());
                result.setSuccess(false);
                listener.onComplete(result);
            }
        });
    }


    /**
     * 用户登录
     */
    public static void login(String account, String pwd, final OnRequestListener<RequestResult<CommonRequestModel<Master>>> listener) {
        CommonWebApi webApi = ApiFactory.INSTANCE.getCommonWebApi();
        AppLogger.i(TAG, "login_as pwd   ");
        // The password is saved before the request is sent, so it stays stored even when the login
        // later fails.
        UserSetting.setUserPwd(pwd);
        Call<String> call = webApi.loginUser("login_as", account, pwd);
        final RequestResult<CommonRequestModel<Master>> result = new RequestResult<CommonRequestModel<Master>>();
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    JSONObject obj = new JSONObject(response.body().toString());
                    int status = obj.optInt("status");
                    String rsg = obj.optString("rsg");

                    // Logs the whole response body under the class tag.
                    AppLogger.i(TAG, "login 成功 " + response.body().toString());
                    //data字段的内容
                    JSONObject data = obj.getJSONObject("data");
                    // Profile fields are read only on success; on a server error the result
                    // carries just the flag and the "rsg" message, with no data.
                    if (status == Constants.RET_SUCCESS) {
                        String userAccount = data.optString("account");
                        String userName = data.optString("name");
                        // The password comes back from UserSetting, where it was saved before the
                        // request, rather than from the response.
                        String userPwd = UserSetting.getUserPwd();
                        String avatar = data.optString("headimgurl");
                        String userType = data.optString("usertype");//用户类型
                        String paidState = data.optString("paidstate");//帮扶状态
                        String province = data.optString("province");//省
                        String city = data.optString("city");
                        String county = data.optString("county");
                        String userVillage = data.optString("village");// "所在村");
                        String userVolunteer = data.optString("volunteer");//"负责人");
                        String userVillageId = data.optString("villageid");//"对应的村ID");
                        String estatenum = data.optString("estatenum");
                        String printhead = data.optString("printhead");//"对应的打印抬头");
                        String printtail = data.optString("printtail");//"对应的打印结语");

                        CommonRequestModel<Master> commonModel = new CommonRequestModel<>();
                        commonModel.setStatus(status);
                        commonModel.setMsg(rsg);
                        // Integer.parseInt throws NumberFormatException when "usertype" is empty
                        // or not numeric. For example, usertype "" sends a status-success reply
                        // into the catch block, and the caller sees a failure.
                        Master master = new Master(userAccount, userPwd, Integer.parseInt(userType), paidState, userName, userVillage, userVolunteer, userVillageId, estatenum);
                        master.setProvince(province);
                        master.setCity(city);
                        master.setCounty(county);
                        master.setAvatar(avatar);
                        master.setPrinthead(printhead);
                        master.setPrinttail(printtail);
                        commonModel.setData(master);

                        result.setData(commonModel);

                        result.setSuccess(true);
                    } else {
                        result.setSuccess(false);
                    }
                    // Reached on both branches, so the server message is always passed on when
                    // parsing succeeds.
                    result.setMsg(rsg);
                    listener.onComplete(result);
                } catch (Exception e) {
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
     * 选择用户类型
     */
    public static void chooseUserType(int userType, final OnRequestListener<RequestResult<CommonRequestModel>> listener) {
        CommonWebApi webApi = ApiFactory.INSTANCE.getCommonWebApi();
        // Sends the account id currently held by MasterManager together with the chosen type.
        Call<String> call = webApi.chooseRole("selectrole", MasterManager.getMasterId(), userType);
        final RequestResult<CommonRequestModel> result = new RequestResult<CommonRequestModel>();
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    JSONObject object = new JSONObject(response.body().toString());
                    int status = object.optInt("status");
                    String msg = object.optString("rsg");
                    CommonRequestModel model = new CommonRequestModel();
                    model.setStatus(status);
                    model.setMsg(msg);

                    //data字段的内容
                    JSONObject data = object.getJSONObject("data");
                    // The server's echo of the user type is read as a string and handed back
                    // through extras rather than inside the model.
                    String userResultType = data.optString("usertype");


                    result.setData(model);
                    result.setExtras(userResultType);
                    if (status == Constants.RET_SUCCESS) {
                        result.setSuccess(true);
                    } else {
                        result.setSuccess(false);
                    }
                    result.setData(model);
                    listener.onComplete(result);
                } catch (Exception e) {
                    e.printStackTrace();
                    // The failure text comes from the app string resource request_fail, loaded
                    // through the application context held by MultiDex.
                    result.setData(new CommonRequestModel(0, MultiDex.getContext().getString(R.string.request_fail)));
                    result.setSuccess(false);
                    listener.onComplete(result);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                result.setData(new CommonRequestModel(0, MultiDex.getContext().getString(R.string.request_fail)));
                result.setSuccess(false);
                listener.onComplete(result);
            }
        });
    }

    /**
     * 上传用户详细数据
     */
    public static void uploadUserDetail(Map<String, Object> param, final OnRequestListener<RequestResult<CommonRequestModel<Master>>> listener) {
        CommonWebApi webApi = ApiFactory.INSTANCE.getCommonWebApi();
        // The parameter map is passed to the API method as given, so the caller must supply every
        // field the server expects.
        Call<String> call = webApi.uploadUserDetail(param);
        final RequestResult<CommonRequestModel<Master>> result = new RequestResult<CommonRequestModel<Master>>();
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // Calls toString on the body before the JSON parse; a null body throws here
                    // and takes the catch path.
                    AppLogger.i(TAG, " ysy-uploadUserDetail   request success    " + response.body().toString());
                    JSONObject object = new JSONObject(response.body().toString());
                    int status = object.optInt("status");
                    String rsg = object.optString("rsg");
                    CommonRequestModel<Master> model = new CommonRequestModel<>();
                    model.setStatus(status);
                    model.setMsg(rsg);
                    //data字段的内容
                    JSONObject data = object.getJSONObject("data");
                    String userAccount = data.optString("account");
                    // The name is read from the "username" key, unlike login, which reads "name".
                    String userName = data.optString("username");
                    // Only the account and name from the reply are set on this Master; the other
                    // fields stay at whatever the no-argument constructor leaves.
                    Master master = new Master();
                    master.setUserId(userAccount);
                    master.setUserName(userName);
                    model.setData(master);

                    if (status == Constants.RET_SUCCESS) {
                        result.setSuccess(true);
                    } else {
                        result.setSuccess(false);
                    }
                    result.setData(model);
                    listener.onComplete(result);
                } catch (Exception e) {
                    e.printStackTrace();
                    result.setData(new CommonRequestModel<Master>(0, MultiDex.getContext().getString(R.string.request_fail)));
                    result.setSuccess(false);
                    listener.onComplete(result);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                result.setData(new CommonRequestModel<Master>(0, MultiDex.getContext().getString(R.string.request_fail)));
                result.setSuccess(false);
                listener.onComplete(result);

            }
        });
    }


    /**
     * 帮扶人选择地点
     */
    public static void chooseUserLocation(final Map<String, Object> param, final OnRequestListener<RequestResult> listener) {
        // The listener takes a raw RequestResult whose data, on success, is a List of
        // LocationInfo.
        CommonWebApi webApi = ApiFactory.INSTANCE.getCommonWebApi();
        Call<String> call = webApi.chooseUserLocation(param);
        final RequestResult<List> result = new RequestResult<List>();
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                AppLogger.i(TAG, "ysy 返回了");
                // A null body is checked here before any parsing and reported as a failure without
                // a message.
                if (response.body() == null) {
                    AppLogger.i(TAG, "ysy hooseUserLocation 返回null");
                    result.setSuccess(false);
                    listener.onComplete(result);
                } else {
                    AppLogger.i(TAG, "chooseUserLocation  ysy" + response.body().toString());
                    try {
                        JSONObject object = new JSONObject(response.body().toString());

                        int status = object.optInt("status");
                        String rsg = object.optString("rsg");
                        // The message is set before the status branch, so it reaches the caller on
                        // both success and server error.
                        result.setMsg(rsg);
                        if (status == Constants.RET_SUCCESS) {
                            result.setSuccess(true);
                            // optJSONArray returns null when "data" is missing or is not an array,
                            // which still yields a successful result holding an empty list.
                            JSONArray array = object.optJSONArray("data");
                            List<LocationInfo> tags = new ArrayList<>();
                            if (array != null && array.length() > 0) {

                                for (int i = 0; i < array.length(); i++) {
                                    // getJSONObject throws when an element is not an object, and
                                    // the whole call is then reported as failed rather than
                                    // skipping that entry.
                                    JSONObject obj = array.getJSONObject(i);
                                    if (obj != null) {
                                        String village = obj.optString("village");
                                        // Only the "village" field of each entry is kept; any
                                        // other keys in the entry are ignored.
                                        LocationInfo locationInfo = new LocationInfo(village);
                                        tags.add(locationInfo);
                                    }
                                }
                            }
                            result.setData(tags);
                        } else {
                            result.setSuccess(false);
                        }
                        listener.onComplete(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                        result.setSuccess(false);
                        listener.onComplete(result);
                    }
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
     * 重置密码
     */
    public static void resetPwd(Map<String, Object> map, final OnRequestListener<RequestResult> listener) {
        CommonWebApi webApi = ApiFactory.INSTANCE.getCommonWebApi();
        // The generic postAsync endpoint takes every field from the map, including the action, as
        // uploadGeTuiClientID does with its "act" entry.
        Call<String> call = webApi.postAsync(map);
        // A raw RequestResult is used because its data holds a plain message string here, not a
        // model.
        final RequestResult result = new RequestResult<>();
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                AppLogger.i(TAG, "resetPwd   request success    " + response.body());
                // Both a null body and an empty string body skip parsing and report the
                // request_fail text.
                if (response.body() != null && !"".equals(response.body().toString())) {
                    try {
                        JSONObject object = new JSONObject(response.body().toString());
                        int status = object.optInt("status");
                        String rsg = object.optString("rsg");
                        if (status == Constants.RET_SUCCESS) {
                            result.setSuccess(true);
                        } else {
                            result.setSuccess(false);
                        }
                        // The server message becomes the result data itself, so callers read it
                        // with getData on both success and server error.
                        result.setData(rsg);
                        listener.onComplete(result);
                    } catch (JSONException e) {
                        e.printStackTrace();

                        result.setData(MultiDex.getContext().getString(R.string.request_fail));
                        result.setSuccess(false);
                        listener.onComplete(result);
                    }
                } else {
                    result.setData(MultiDex.getContext().getString(R.string.request_fail));
                    result.setSuccess(false);
                    listener.onComplete(result);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                AppLogger.i(TAG, "resetPwd   request onFailure    " + t.toString());
                // On network failure the data is the localized request_fail text rather than a
                // server message.
                result.setData(MultiDex.getContext().getString(R.string.request_fail));

                result.setSuccess(false);
                listener.onComplete(result);
            }
        });
    }

    /**
     * Registers the push client id with the server as fire-and-forget: there is no listener, the
     * response body is never read, and failures are only logged.
     */
    public static void uploadGeTuiClientID(String clientid) {
        Map<String, Object> param = new HashMap<>();
        // The action name goes in the map because postAsync takes all of its fields from the map.
        param.put("act", "PerPush");
        // The account is the MasterManager id at call time, so the request is sent under whatever
        // account is stored when this runs.
        param.put("account", MasterManager.getMasterId());
        param.put("clientid", clientid);
        CommonWebApi webApi = ApiFactory.INSTANCE.getCommonWebApi();
        Call<String> call = webApi.postAsync(param);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                AppLogger.i(TAG, "uploadGeTuiClientID   request onFailure    " + t.toString());
            }
        });

    }

}
