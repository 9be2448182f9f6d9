// Stand-in for the Getui push SDK's com.igexin.sdk.GTIntentService (not served here): the base of
// the app's intent service. The stand-in PushManager starts it with the client id, which it hands
// to onReceiveClientId.
package com.igexin.sdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GTIntentService extends IntentService {

    static final String EXTRA_CLIENT_ID = "clientid";

    public GTIntentService() {
        super("GTIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null && intent.getStringExtra(EXTRA_CLIENT_ID) != null) {
            onReceiveClientId(this, intent.getStringExtra(EXTRA_CLIENT_ID));
        }
    }

    public abstract void onReceiveClientId(Context context, String clientid);
}
