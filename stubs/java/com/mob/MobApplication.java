// Stand-in for MobSDK's com.mob.MobApplication (not served here): the Application base class the
// app extends. The real one initialises MobSDK for sharing; the stand-in OnekeyShare needs none.
package com.mob;

import android.app.Application;

public class MobApplication extends Application {
}
