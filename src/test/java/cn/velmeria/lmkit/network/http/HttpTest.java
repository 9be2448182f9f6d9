/*
 * Tests the Http client against a local MockWebServer. setUp routes requests by path to fixed
 * bodies: text, JSON, a 3×2 PNG, and 10,000 zero bytes. It echoes the body of any other request,
 * so post tests compare what comes back with what was sent. The tests cover blocking get and post
 * calls with progress, connection reuse after bitmap reads, a failed upload, the debug-mode
 * refusal of calls on the UI thread, and async callbacks delivered through a Handler. tearDown
 * turns debug mode off and stops the server after every test.
 */
package cn.velmeria.lmkit.network.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import cn.velmeria.lmkit.debug.DebugConfig;
import cn.velmeria.lmkit.network.http.callbacks.FileCallback;
import cn.velmeria.lmkit.network.http.callbacks.JsonCallback;
import cn.velmeria.lmkit.network.http.model.BitmapWrapper;
import cn.velmeria.lmkit.network.http.model.HttpRequestOnMainThreadError;
import cn.velmeria.lmkit.network.http.model.OnProgressChangeListener;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpTest {
    @Rule
    public TemporaryFolder mTmp = new TemporaryFolder();

    private final MockWebServer mServer = new MockWebServer();
    private String mBase;

    @Before
    public void setUp() throws Exception {
        // Encoded once and served by every /png answer.
        final byte[] png = png(3, 2);
        mServer.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                switch (request.getPath()) {
                    case "/text":
                        return new MockResponse().setBody("hello");
                    case "/json":
                        return new MockResponse().setBody("{\"a\":1}");
                    case "/png":
                        return new MockResponse().setBody(new Buffer().write(png));
                    case "/big":
                        return new MockResponse().setBody(new Buffer().write(new byte[10000]));
                    default: // posts: answer with what was sent
                        return new MockResponse().setBody(request.getBody());
                }
            }
        });
        // Binds to loopback; port 0 lets the system choose a free port, which is read back into
        // mBase.
        mServer.start(InetAddress.getByName("127.0.0.1"), 0);
        mBase = "http://127.0.0.1:" + mServer.getPort();
    }

    @After
    public void tearDown() throws IOException {
        // The UI-thread test switches debug mode on; resetting it keeps later tests unaffected.
        DebugConfig.init(false);
        mServer.shutdown();
    }

    @Test
    public void syncGetsAndPosts() throws Exception {
        assertEquals("hello", Http.getString(mBase + "/text"));
        assertEquals(1, Http.getJson(mBase + "/json").getInt("a"));
        // A body that is not JSON gives null instead of an exception.
        assertNull(Http.getJson(mBase + "/text"));
        // "hello" is 5 bytes.
        assertEquals(5, Http.getBytes(mBase + "/text").length);
        assertEquals("hello", Http.get(mBase + "/text").string());

        final List<long[]> progress = new ArrayList<>();
        OnProgressChangeListener listener = new OnProgressChangeListener() {
            @Override
            public void onProgressChanged(long currentSize, long totalSize) {
                progress.add(new long[]{currentSize, totalSize});
            }
        };
        String path = mTmp.getRoot() + "/big.bin";
        // Progress reports arrive as current and total size; the last one must be 10,000 of
        // 10,000.
        assertTrue(Http.getFile(mBase + "/big", path, listener));
        assertEquals(10000, new File(path).length());
        assertArrayEquals(new long[]{10000, 10000}, progress.get(progress.size() - 1));

        Bitmap bitmap = Http.getBitmap(mBase + "/png");
        assertEquals(3, bitmap.getWidth());
        BitmapWrapper wrapper = Http.getBitmapWrapper(mBase + "/png");
        assertEquals(2, wrapper.bitmap.getHeight());
        // The wrapper also carries a byte count, which is positive for this image.
        assertTrue(wrapper.bytes > 0);

        assertEquals("s", Http.postString(mBase + "/echo", "text/plain", "s").string());
        assertEquals(2, Http.postJson(mBase + "/echo", "{\"b\":2}").getInt("b"));
        // Form fields are sent URL-encoded, so the echo is k=v.
        assertEquals("k=v", Http.post(mBase + "/echo", new FormBody.Builder().add("k", "v").build()).string());
        progress.clear();
        byte[] data = new byte[5000];
        File file = mTmp.newFile("up.bin");
        Files.write(file.toPath(), data);
        // The echo returns all 5000 bytes, and upload progress must end at 5000 of 5000.
        assertEquals(5000, Http.postFile(mBase + "/echo", "application/octet-stream", file, listener).bytes().length);
        assertArrayEquals(new long[]{5000, 5000}, progress.get(progress.size() - 1));
    }

    @Test
    public void bitmapCallsGiveTheirConnectionBack() throws Exception {
        // a body that is no image (an error page, say) is left unread after its first bytes
        Http.getBitmap(mBase + "/big");
        Http.getBitmapWrapper(mBase + "/big");
        Http.getString(mBase + "/text");
        // each call reuses the one connection the call before it released
        mServer.takeRequest();
        // MockWebServer numbers requests on each connection from 0; after the first request is
        // discarded, 1 and 2 mean the second and third calls used the first call's connection.
        assertEquals(1, mServer.takeRequest().getSequenceNumber());
        assertEquals(2, mServer.takeRequest().getSequenceNumber());
    }

    @Test
    public void uploadOfAFileThatCannotBeReadFails() {
        try {
            // The overload without a listener; the missing file must surface as an IOException.
            Http.postFile(mBase + "/echo", "application/octet-stream", new File(mTmp.getRoot(), "gone.bin"));
            fail();
        } catch (IOException expected) {
        }
    }

    @Test
    public void syncCallOnUiThreadIsRefusedInDebug() {
        // Hands the test thread to the dispatcher so that, with debug on, Http treats calls from
        // it as made on the UI thread.
        cn.velmeria.common.yuwan.thread.Dispatcher.init(Thread.currentThread());
        DebugConfig.init(true);
        try {
            Http.getString(mBase + "/text");
            fail();
        } catch (HttpRequestOnMainThreadError expected) {
        }
        // The call is refused before anything reaches the server.
        assertEquals(0, mServer.getRequestCount());
    }

    @Test
    public void asyncCallsAnswerOnTheHandler() throws Exception {
        // One count for each of the three async calls.
        final CountDownLatch done = new CountDownLatch(3);
        final List<Object> results = new ArrayList<>();
        Handler main = new Handler(Looper.getMainLooper());
        Http.getAsync(mBase + "/json", new JsonCallback(main) {
            @Override
            public void onFailure(Exception e) {
            }

            @Override
            public void onResponse(JSONObject response, Headers headers) {
                // Records -1 if the callback ran anywhere but the main looper, which checks the
                // thread of the JsonCallback given the main Handler.
                results.add(Looper.myLooper() == Looper.getMainLooper() ? response.optInt("a") : -1);
                done.countDown();
            }
        });
        File up = mTmp.newFile("up.json");
        Files.write(up.toPath(), "{\"c\":3}".getBytes());
        // Built without a Handler, so only the echoed value is checked, not the thread.
        Http.postFileAsync(mBase + "/echo", "application/json", up, new JsonCallback() {
            @Override
            public void onFailure(Exception e) {
            }

            @Override
            public void onResponse(JSONObject response, Headers headers) {
                results.add(response.optInt("c"));
                done.countDown();
            }
        });
        final String path = mTmp.getRoot() + "/echo.bin";
        // FileCallback saves the echoed body to path; "stream" is 6 bytes, so a file length of 6
        // is expected.
        Http.postInputStreamAsync(mBase + "/echo", "text/plain", new ByteArrayInputStream("stream".getBytes()), new FileCallback(path, main) {
            @Override
            public void onProgressChanged(long currentSize, long totalSize) {
            }

            @Override
            public void onFailure(Exception e) {
            }

            @Override
            public void onResponse(File response, Headers headers) {
                results.add(response.length());
                done.countDown();
            }
        });
        // Alternates running main-looper tasks, where Handler callbacks land, with a 10 ms wait,
        // for up to about 5 s.
        for (int i = 0; i < 500 && done.getCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            done.await(10, TimeUnit.MILLISECONDS);
        }
        assertEquals(0, done.getCount());
        assertTrue(results.contains(1));
        assertTrue(results.contains(3));
        // 6L because File.length returns a long, which boxes to a Long; contains(6) would look for
        // an Integer and not match.
        assertTrue(results.contains(6L));
        assertFalse(results.contains(-1));
    }

    /**
     * Encodes a black PNG of w by h pixels in memory for the /png route.
     */
    private static byte[] png(int w, int h) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }
}
