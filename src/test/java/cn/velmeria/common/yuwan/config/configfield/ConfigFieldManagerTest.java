/*
 * Tests ServerConfig values set locally and those loaded from a local ConfigServer, whose address
 * reaches the code through the system property velmeria.ppws.url. A local setValue is stored in
 * ServerSettings under "server_config_" plus the key's number, as TTL under 44 shows.
 * loadAllServerConfig fetches every value and skips the fetch while the last update time plus TTL
 * has not passed. The listener records the flag of each call into mUpdates.
 */
package cn.velmeria.common.yuwan.config.configfield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.velmeria.common.yuwan.config.ConfigServer;
import cn.velmeria.common.yuwan.config.sharedprefs.ServerSettings;
import cn.velmeria.common.yuwan.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigFieldManagerTest {
    private ConfigServer mServer;
    private final List<Boolean> mUpdates = new ArrayList<>();
    private final ConfigFieldManager.OnUpdateListener mListener = new ConfigFieldManager.OnUpdateListener() {
        @Override
        public void onSuccess(boolean isTrue) {
            mUpdates.add(isTrue);
        }
    };

    @Before
    public void setUp() throws Exception {
        AppUtils.init(RuntimeEnvironment.getApplication(), 0, 0);
        mServer = new ConfigServer();
        // The property is set before init and before any request, so every fetch goes to the test
        // server.
        System.setProperty("velmeria.ppws.url", mServer.getPpwsUrl());
        ConfigFieldManager.init();
    }

    @After
    public void tearDown() {
        System.clearProperty("velmeria.ppws.url");
        mServer.stop();
    }

    @Test
    public void localValuesAndRemoteLoadWithTtl() {
        ServerConfig.setValue(ServerConfig.TTL, 3600);
        assertEquals(3600, ServerConfig.getInteger(ServerConfig.TTL, 0));
        // The TTL is stored as the string "3600" under the key's number 44.
        assertEquals("3600", ServerSettings.getString("server_config_44", null));
        ServerConfig.setValue(ServerConfig.WEIXIN_PAY_OPEN, "open");
        assertTrue(ServerConfig.isOpen(ServerConfig.WEIXIN_PAY_OPEN, false));
        // PROMOTION_URL has no value yet, so the default "x" comes back.
        assertEquals("x", ServerConfig.getString(ServerConfig.PROMOTION_URL, "x"));

        // Server keys 44, 53 and 37 are read below as TTL, WEIXIN_PAY_OPEN and PROMOTION_URL; 999
        // matches no key and must not break the load.
        mServer.setValue(44, "60");
        mServer.setValue(53, "close");
        mServer.setValue(37, "http://127.0.0.1/p");
        mServer.setValue(999, "unknown key");
        ConfigFieldManager.loadAllServerConfig(false, mListener);
        assertEquals(60, ServerConfig.getInteger(ServerConfig.TTL, 0));
        // "close" reads as not open even when the default is true.
        assertFalse(ServerConfig.isOpen(ServerConfig.WEIXIN_PAY_OPEN, true));
        assertEquals("http://127.0.0.1/p", ServerConfig.getString(ServerConfig.PROMOTION_URL, ""));

        // within the TTL no fetch; once it has passed, a fetch
        ConfigFieldManager.loadAllServerConfig(true, mListener);
        // The fetched TTL is 60 s and the load has just happened, so this call makes no request.
        assertEquals(1, mServer.getRequestCount());
        // A last update time 61 s ago is past the 60 s TTL, so the next call fetches again.
        ServerConfig.setValue(ServerConfig.LUT, System.currentTimeMillis() - 61000);
        ConfigFieldManager.loadAllServerConfig(true, mListener);
        assertEquals(2, mServer.getRequestCount());
        // The flags are true for the first fetch, false for the call skipped inside the TTL, and
        // true for the second fetch.
        assertEquals("[true, false, true]", mUpdates.toString());

        final List<Map<ServerConfig, String>> answers = new ArrayList<>();
        mServer.setValue(44, "30");
        // The answer is read right after this call, so the callback runs before getServerConfig
        // returns, and its map holds only the key asked for.
        ConfigFieldManager.getServerConfig(ServerConfig.TTL, new ConfigFieldManager.OnUpdateServerConfigListener() {
            @Override
            public void onCompleted(boolean isSuccess, ServerConfig serverConfig, Map<ServerConfig, String> configValues) {
                answers.add(configValues);
            }
        });
        assertEquals(1, answers.get(0).size());
        assertEquals("30", answers.get(0).get(ServerConfig.TTL));
    }
}
