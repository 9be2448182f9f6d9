/*
 * Service that the push SDK starts; onBind returns null, so it can be started but not bound.
 */
package com.rensavel.pushservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 个推推送服务（由 PushManager.initialize 启动）
 */
public class MyPushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
