package cn.velmeria.lmkit.network.http;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkStatTest {

    @Test
    public void moreThanFifteenFailuresToOneHostReportTrouble() throws Exception {
        MockWebServer server = new MockWebServer();
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        String url = "http://127.0.0.1:" + server.getPort() + "/";
        server.shutdown(); // nothing listens there any more

        NetworkStat.resetStat();
        for (int i = 0; i < 15; i++) {
            assertNull(Http.getString(url));
        }
        assertFalse(NetworkStat.isNetworkErr());
        assertNull(Http.getString(url));
        assertTrue(NetworkStat.isNetworkErr());
        // the count of that host starts again
        assertFalse(NetworkStat.isNetworkErr());
    }
}
