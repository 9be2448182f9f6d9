/*
 * Subclasses the base application so that, after the parent's onCreate runs, Bugly starts and the
 * Getui PushManager is set up with its push service and intent service.
 */
package com.rensavel.app;

import com.ixnoza.app.MyApplication;
import com.igexin.sdk.PushManager;
import com.tencent.bugly.Bugly;
import com.rensavel.pushservice.GeTuiIntentService;
import com.rensavel.pushservice.MyPushService;

public class MultiDex extends MyApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        //启动Bugly
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
        //启动个推
        PushManager.getInstance().initialize(this.getApplicationContext(), MyPushService.class);
        // This runs after initialize on the same PushManager singleton and hands the SDK
        // GeTuiIntentService as its intent service class.
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), GeTuiIntentService.class);
    }

}
