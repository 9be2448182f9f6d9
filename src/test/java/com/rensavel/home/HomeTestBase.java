package com.rensavel.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.rensavel.R;
import com.rensavel.common.constans.Constants;
import com.rensavel.common.model.Master;
import com.rensavel.common.model.MasterManager;
import com.rensavel.stubserver.TestBackend;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Home screens against the backend replacement: a logged-in user of the data file, HomeUI as the
 * app opens it after login, and waiting on the main looper for the replies.
 */
public abstract class HomeTestBase {

    @Before
    public void startBackend() throws Exception {
        TestBackend.get().reset();
        logIn("13800000000", 4, "0", "阳光小区", "101");
    }

    protected static void logIn(String account, int type, String paidState, String village, String villageId) {
        MasterManager.setMaster(new Master(account, "e10adc3949ba59abbe56e057f20f883e", type, paidState, "张三",
                village, "0", villageId, "120"));
    }

    /** Runs the main looper until the condition holds (HTTP replies arrive there), for 20 s at least. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 800 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(25);
        }
        assertTrue(condition.getAsBoolean());
    }

    protected static HomeUI openHome() {
        return Robolectric.buildActivity(HomeUI.class).setup().get();
    }

    protected static Fragment shownTab(HomeUI home) {
        shadowOf(Looper.getMainLooper()).idle();
        return home.getSupportFragmentManager().findFragmentById(R.id.home_content);
    }

    /** The URL handed to the next screen started (the web page screen), or null when none was started. */
    protected static String nextWebPage() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : intent.getStringExtra(Constants.URL_EXTRA);
    }
}
