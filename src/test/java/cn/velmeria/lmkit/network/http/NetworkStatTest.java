/*
 * Checks how NetworkStat counts failed requests and when isNetworkErr reports trouble. The first
 * test fails requests through Http.getString against a local port with nothing behind it and
 * expects the flag only after the sixteenth failure to that one host. The second test puts
 * NetworkStat ahead of an interceptor that always throws, makes calls to thousands of different
 * hosts on a second thread, and polls the flag from the test thread meanwhile. The counts are
 * static and shared, so each test resets them before it counts.
 */
package cn.velmeria.lmkit.network.http;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.net.InetAddress;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkStatTest {

    @Test
    public void moreThanFifteenFailuresToOneHostReportTrouble() throws Exception {
        MockWebServer server = new MockWebServer();
        // Port 0 asks the system for a free port, so the URL names a real local port.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        String url = "http://127.0.0.1:" + server.getPort() + "/";
        server.shutdown(); // nothing listens there any more

        // Clears counts left by earlier requests, so the loop below starts from zero.
        NetworkStat.resetStat();
        // Fifteen failures to one host stay under the threshold, and getString gives null for
        // each.
        for (int i = 0; i < 15; i++) {
            assertNull(Http.getString(url));
        }
        assertFalse(NetworkStat.isNetworkErr());
        // The sixteenth failure to the same host makes the next check report true.
        assertNull(Http.getString(url));
        assertTrue(NetworkStat.isNetworkErr());
        // the count of that host starts again
        assertFalse(NetworkStat.isNetworkErr());
    }

    @Test
    public void checkingWhileCallsToNewHostsFail() throws Exception {
        // NetworkStat is added first, so it wraps the throwing interceptor and sees its
        // IOException on every call.
        final OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new NetworkStat()).addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                throw new IOException("offline");
            }
        }).build();
        Thread calls = new Thread(new Runnable() {
            @Override
            public void run() {
                // Each call names a new host, so no single host gathers failures.
                for (int i = 0; i < 20000; i++) {
                    try {
                        client.newCall(new Request.Builder().url("http://host" + i + "/").build()).execute();
                    } catch (IOException expected) {
                    }
                }
            }
        });
        NetworkStat.resetStat();
        calls.start();
        // Checks the flag again and again for as long as the failing calls run.
        while (calls.isAlive()) {
            assertFalse(NetworkStat.isNetworkErr());
        }
        // Clears the thousands of host counts so they do not reach other tests.
        NetworkStat.resetStat();
    }
}
