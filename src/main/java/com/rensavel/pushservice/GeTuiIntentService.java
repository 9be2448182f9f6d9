package com.rensavel.pushservice;

import android.content.Context;

import com.igexin.sdk.GTIntentService;
import com.ixnoza.utils.AppLogger;
import com.rensavel.api.LoginWebApi;

/**
 * 个推消息接收服务：收到 clientid 后上传到服务器
 */
public class GeTuiIntentService extends GTIntentService {

    private static final String TAG = "GeTuiIntentService";

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        AppLogger.i(TAG, "onReceiveClientId -> clientid = " + clientid);
        LoginWebApi.uploadGeTuiClientID(clientid);
    }
}
