/*
 * Receives the push SDK's client id, keeps it in a static field and uploads it when an account is
 * logged in. Login code calls uploadClientId again, so an id that arrived earlier is sent then.
 */
package com.rensavel.pushservice;

import android.content.Context;

import com.igexin.sdk.GTIntentService;
import com.ixnoza.utils.AppLogger;
import com.rensavel.api.LoginWebApi;
import com.rensavel.common.model.MasterManager;

/**
 * 个推消息接收服务：收到 clientid 后保存，并为已登录的账号上传到服务器
 */
public class GeTuiIntentService extends GTIntentService {

    private static final String TAG = "GeTuiIntentService";

    /**
     * Static and volatile so the static upload method sees an id written on the service's thread.
     */
    private static volatile String sClientId;

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        AppLogger.i(TAG, "onReceiveClientId -> clientid = " + clientid);
        sClientId = clientid;
        uploadClientId();
    }

    /**
     * 登录设置 Master 后调用：已收到的 clientid 上传到该账号
     */
    public static void uploadClientId() {
        if (sClientId != null && MasterManager.getMaster() != null && MasterManager.getMasterId() != null) {
            LoginWebApi.uploadGeTuiClientID(sClientId);
        }
    }
}
