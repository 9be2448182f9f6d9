// Stand-in for the Getui push SDK's com.igexin.sdk.PushManager (not served here). A push service
// can't be had, so this one only does the local part: initialize starts the app's push service
// and makes this install's client id (kept in preferences); registerPushIntentService hands that
// id to the app's intent service, as the SDK does once it has registered.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private Context mContext;
    private String mClientId;
    private Class<? extends GTIntentService> mIntentService;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(Context context, Class<?> pushService) {
        mContext = context.getApplicationContext();
        mContext.startService(new Intent(mContext, pushService));
        SharedPreferences prefs = mContext.getSharedPreferences("getui_stand_in", Context.MODE_PRIVATE);
        mClientId = prefs.getString("clientid", null);
        if (mClientId == null) {
            mClientId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("clientid", mClientId).apply();
        }
        deliverClientId();
    }

    public synchronized void registerPushIntentService(Context context, Class<? extends GTIntentService> intentService) {
        mContext = context.getApplicationContext();
        mIntentService = intentService;
        deliverClientId();
    }

    private void deliverClientId() {
        if (mClientId != null && mIntentService != null) {
            mContext.startService(new Intent(mContext, mIntentService)
                    .putExtra(GTIntentService.EXTRA_CLIENT_ID, mClientId));
        }
    }
}
