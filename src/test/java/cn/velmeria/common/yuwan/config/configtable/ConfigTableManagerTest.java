/*
 * Tests ConfigTableManager, which starts with a bundled table set that has no proxies, then
 * downloads an XML table file from the test server's CDN address and keeps it locally. Which file
 * it fetches and how the file is checked come from the server config values
 * CONFIG_TABLES_XML_TOKEN and CONFIG_TABLES_XML_MD5. Downloads run off the test thread, so waitFor
 * polls the server's request count and then gives the result time to be handled. Both the ppws and
 * the CDN address reach the code through system properties set in setUp.
 */
package cn.velmeria.common.yuwan.config.configtable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.velmeria.common.yuwan.config.ConfigServer;
import cn.velmeria.common.yuwan.config.configfield.ConfigFieldManager;
import cn.velmeria.common.yuwan.config.configfield.ServerConfig;
import cn.velmeria.common.yuwan.utils.AppUtils;
import cn.velmeria.lmkit.utils.MD5Util;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigTableManagerTest {
    private ConfigServer mServer;

    @Before
    public void setUp() throws Exception {
        AppUtils.init(RuntimeEnvironment.getApplication(), 0, 0);
        mServer = new ConfigServer();
        System.setProperty("velmeria.ppws.url", mServer.getPpwsUrl());
        System.setProperty("velmeria.cdn.url", mServer.getCdnUrl());
        ConfigFieldManager.init();
    }

    @After
    public void tearDown() {
        System.clearProperty("velmeria.ppws.url");
        System.clearProperty("velmeria.cdn.url");
        mServer.stop();
    }

    @Test
    public void bundledTableThenNewerDownloadedFile() throws Exception {
        ConfigTableManager.init(null);
        assertEquals(0, ConfigTableManager.getConfigTable(IpProxyTable.class).getSize());
        waitFor(1); // the download init asks for finds no file on the CDN

        // The server now offers a table file with a single cmcc proxy.
        mServer.setConfigTables(5, "<ip-proxies><proxy carrier=\"cmcc\" ip=\"1\" proxyIp=\"2\" portIndex=\"3\"/></ip-proxies>");
        ConfigFieldManager.loadAllServerConfig(false, null);
        // The token comes from the config just fetched, so loadTables asks for the file the server
        // announced.
        ConfigTableManager.loadTables(ServerConfig.getInteger(ServerConfig.CONFIG_TABLES_XML_TOKEN, 0));
        // Three requests: the CDN probe made by init, the config fetch and the file download.
        waitFor(3);
        // "CMCC" finds the entry stored as "cmcc", so the carrier lookup ignores case.
        List<Proxy> proxies = ConfigTableManager.getConfigTable(IpProxyTable.class).getProxies("CMCC");
        assertEquals(1, proxies.size());
        assertEquals(2, proxies.get(0).getProxyIp());
        assertEquals(3, proxies.get(0).getPortIndex());
        File local = new File(AppUtils.getConfigTableFile());
        // The saved file must have the MD5 the server config announced.
        assertEquals(ServerConfig.getString(ServerConfig.CONFIG_TABLES_XML_MD5, ""), MD5Util.getFileMD5String(local));

        // the checked local file is read again without a download
        ConfigTableManager.loadTables(0);
        assertEquals(1, ConfigTableManager.getConfigTable(IpProxyTable.class).getSize());
        Thread.sleep(300);
        // The count stays at three after 300 ms, so reading the checked local file made no
        // request.
        assertEquals(3, mServer.getRequestCount());
        assertTrue(local.exists());
        // A quota written as name, count and period reads back unchanged.
        assertEquals("gift:5:60", Quota.fromStr("gift:5:60").toStr());
    }

    @Test
    public void missingOrStaleLocalFileIsReplacedByTheDownload() throws Exception {
        mServer.setConfigTables(6, "<ip-proxies><proxy carrier=\"cmcc\" ip=\"1\" proxyIp=\"2\" portIndex=\"3\"/>"
                + "<proxy carrier=\"cmcc\" ip=\"4\" proxyIp=\"5\" portIndex=\"6\"/></ip-proxies>");
        // The config is loaded before init, so init's own download already fetches the two-proxy
        // file.
        ConfigFieldManager.loadAllServerConfig(false, null);
        ConfigTableManager.init(null);
        // Two requests: the config fetch and the download.
        waitFor(2);
        assertEquals(2, ConfigTableManager.getConfigTable(IpProxyTable.class).getSize());
    }

    /** Waits until the server has had that many requests and the download that follows is handled. */
    private void waitFor(int requests) throws InterruptedException {
        // Polls every 10 ms for at most 500 rounds, about 5 s, then waits 300 ms more even when
        // the count was reached.
        for (int i = 0; i < 500 && mServer.getRequestCount() < requests; i++) {
            Thread.sleep(10);
        }
        Thread.sleep(300);
    }
}
