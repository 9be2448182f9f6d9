package com.rensavel.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.rensavel.common.model.Master;
import com.rensavel.common.model.MasterManager;
import com.rensavel.pushservice.GeTuiIntentService;
import com.rensavel.stubserver.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginWebApiTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.get().reset();
    }

    @Test
    public void pushClientIdFromTheStartIsKeptForTheAccount() throws Exception {
        MasterManager.setMaster(new Master("13800000000", "", 4, "0", "", "", "0", "101", ""));
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!GeTuiIntentService.class.getName().equals(intent.getComponent().getClassName()));
        Robolectric.buildService(GeTuiIntentService.class, intent).create().startCommand(0, 1);
        for (int i = 0; i < 200 && TestBackend.get().getClientId("13800000000") == null; i++) {
            Thread.sleep(25);
        }
        assertEquals(intent.getStringExtra("clientid"), TestBackend.get().getClientId("13800000000"));
    }
}
