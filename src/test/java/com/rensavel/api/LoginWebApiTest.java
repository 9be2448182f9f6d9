/*
 * Tests LoginWebApi against the stub backend. A push client id delivered at start-up must be
 * uploaded for whichever account logs in, both through the login screen and through the splash
 * screen's automatic login. Replies that are errors, empty or lack data must make each request
 * fail. HomeWebApiTest.answering supplies the fixed replies, and awaitClientId polls the backend
 * while idling the main looper.
 */
package com.rensavel.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.rensavel.R;
import com.rensavel.common.interfaces.OnRequestListener;
import com.rensavel.common.model.Master;
import com.rensavel.common.model.MasterManager;
import com.rensavel.common.util.UserSetting;
import com.rensavel.login.LoginUI;
import com.rensavel.login.SplashUI;
import com.rensavel.pushservice.GeTuiIntentService;
import com.rensavel.stubserver.TestBackend;

import cn.velmeria.lmkit.utils.MD5Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class LoginWebApiTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.get().reset();
        MasterManager.setMaster(new Master()); // the process starts with an empty Master
    }

    @Test
    public void pushClientIdFromTheStartIsUploadedForTheAccountThatLogsIn() throws Exception {
        Intent intent; // the push service MultiDex.onCreate started, run as the host runs it
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!GeTuiIntentService.class.getName().equals(intent.getComponent().getClassName()));
        // Runs the service with that intent: flags 0, start id 1.
        Robolectric.buildService(GeTuiIntentService.class, intent).create().startCommand(0, 1);
        // The id the service received, read back from the same intent for comparison.
        String clientId = intent.getStringExtra("clientid");

        // Logs in through the screen, as a user would.
        LoginUI login = Robolectric.buildActivity(LoginUI.class).setup().get();
        ((EditText) login.findViewById(R.id.login_account_edit)).setText("13900000006");
        ((EditText) login.findViewById(R.id.login_pwd_edit)).setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        // The id is stored only for the account that logged in.
        assertEquals(clientId, awaitClientId("13900000006"));
        assertNull(TestBackend.get().getClientId("13800000000"));

        // Stores a logged-in account with its MD5 password hash. SplashUI then logs in by itself
        // after its delay, which the one-second idle lets run.
        UserSetting.setIsFirstOpen(false);
        UserSetting.setIsLogin(true);
        UserSetting.setUserAccount("13800000000");
        UserSetting.setUserPwd(MD5Util.getMD5("123456"));
        Robolectric.buildActivity(SplashUI.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(clientId, awaitClientId("13800000000"));
    }

    @Test
    public void unreadableRepliesFailTheRequests() throws Exception {
        Consumer<OnRequestListener> login = l -> LoginWebApi.login("13800000000", MD5Util.getMD5("123456"), l);
        Consumer<OnRequestListener> register = l -> LoginWebApi.registerUser("13800000009", "123456", l);
        Consumer<OnRequestListener> role = l -> LoginWebApi.chooseUserType(4, l);
        Consumer<OnRequestListener> location = l -> LoginWebApi.chooseUserLocation(new HashMap<>(), l);
        Consumer<OnRequestListener> reset = l -> LoginWebApi.resetPwd(new HashMap<>(), l);
        // Status 500 fails all five requests. A 200 with an empty body fails location and reset. A
        // status of 1 with no data fails login, register and role.
        HomeWebApiTest.answering(500, "", () -> allFail(login, register, role, location, reset));
        HomeWebApiTest.answering(200, "", () -> allFail(location, reset));
        HomeWebApiTest.answering(200, "{\"status\":1}", () -> allFail(login, register, role)); // no data
    }

    @SafeVarargs
    private static Object allFail(Consumer<OnRequestListener>... apis) throws InterruptedException {
        for (Consumer<OnRequestListener> api : apis) {
            assertFalse(TestBackend.call(api).isSuccess());
        }
        return null;
    }

    private static String awaitClientId(String account) throws InterruptedException {
        // Polls up to 400 times, 25 ms apart, about 10 s. The main looper is idled between tries
        // so callbacks posted there run. Returns null if the id never arrives.
        for (int i = 0; i < 400 && TestBackend.get().getClientId(account) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        return TestBackend.get().getClientId(account);
    }
}
