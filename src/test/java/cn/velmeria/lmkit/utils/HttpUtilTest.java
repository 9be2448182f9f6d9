/*
 * Checks that HttpUtil.getFileSize reads the size from Content-Length, sends a fixed User-Agent,
 * and returns -2 for a 404. A local MockWebServer serves two queued responses in order.
 */
package cn.velmeria.lmkit.utils;

import static org.junit.Assert.assertEquals;

import java.net.InetAddress;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {

    @Test
    public void fileSizeComesFromContentLength() throws Exception {
        MockWebServer server = new MockWebServer();
        // A 1234-byte body gives a Content-Length of 1234.
        server.enqueue(new MockResponse().setBody(new Buffer().write(new byte[1234])));
        server.enqueue(new MockResponse().setResponseCode(404));
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        String url = "http://127.0.0.1:" + server.getPort() + "/f";
        try {
            assertEquals(1234, HttpUtil.getFileSize(url));
            // takeRequest returns the first recorded request, which is the one that got the size.
            assertEquals("NetFox", server.takeRequest().getHeader("User-Agent"));
            assertEquals(-2, HttpUtil.getFileSize(url));
        } finally {
            // Frees the server even if an assertion fails.
            server.shutdown();
        }
    }
}
