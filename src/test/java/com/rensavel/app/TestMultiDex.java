package com.rensavel.app;

import com.facebook.soloader.SoLoader;

/**
 * Host part for Robolectric, which creates Test&lt;ApplicationClass&gt; when the test class path has one:
 * the JVM has no native library directory, so SoLoader is put in test mode before Fresco starts.
 */
public class TestMultiDex extends MultiDex {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
