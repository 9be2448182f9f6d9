/*
 * Wraps one shared OkHttpClient, built on first use, with blocking and queued HTTP helpers. The
 * blocking helpers build a Request, run it through execute() and turn the body into a String,
 * JSONObject, bytes, file or Bitmap. The GET-style helpers catch the IOException and report
 * failure as null or false, while the post helpers pass it on. Every blocking request first goes
 * through checkOnUiThread, which in debug builds throws when called on the UI thread. The Async
 * helpers enqueue the call and hand the result to the caller's Callback on OkHttp's threads. All
 * calls pass through the NetworkStat interceptor, which counts successes and failures per host.
 */
package cn.velmeria.lmkit.network.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import cn.velmeria.common.yuwan.thread.Dispatcher;
import cn.velmeria.lmkit.debug.DebugConfig;
import cn.velmeria.lmkit.network.http.model.BitmapWrapper;
import cn.velmeria.lmkit.network.http.model.HttpRequestOnMainThreadError;
import cn.velmeria.lmkit.network.http.model.OnProgressChangeListener;
import cn.velmeria.lmkit.network.http.model.PostRequestBody;
import cn.velmeria.lmkit.network.http.utils.ResponseUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>okhttp简单封装，正常使用okhttp可能存在很多模板代码</p>
 * <p>
 * 该工具类定义了必要的API和协议内容，异步邢参如果需要收到回调，请使用okhttp提供的Callback</p>
 * 实例并不会在主线程留存回调接口，所以无需回收callback
 */
public class Http {

    public static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Timeouts are in milliseconds and only take effect when client() first builds the shared
     * client.
     */
    public static final int DEFAULT_CONNECTION_TIMEOUT = 10000;
    public static final int DEFAULT_READ_TIMEOUT = 20000;
    public static final int DEFAULT_WRITE_TIMEOUT = 20000;

    private static String sClassName;
    private static OkHttpClient sClient;

    /**
     * The outer null check skips the lock once the client exists. The check inside the lock stops
     * two threads that both saw null from building two clients.
     */
    public static OkHttpClient client() {
        if (sClient == null) {
            synchronized (Http.class) {
                if (sClient == null) {
                    // NetworkStat is added as an application interceptor, so each call made
                    // through this client updates its per-host counters.
                    sClient = new OkHttpClient.Builder()
                            .addInterceptor(new NetworkStat())
                            .connectTimeout(DEFAULT_CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS)
                            .readTimeout(DEFAULT_READ_TIMEOUT, TimeUnit.MILLISECONDS)
                            .writeTimeout(DEFAULT_WRITE_TIMEOUT, TimeUnit.MILLISECONDS)
                            .build();
                }
            }
        }
        return sClient;
    }

    /**
     * 简单网络GET请求，网络错误或失败将直接返回null
     */
    public static ResponseBody get(String url) {
        ResponseBody body = null;
        try {
            body = getResponseBody(url);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return body;
    }

    /**
     * 简单网络GET请求，网络错误或失败将直接返回null
     */
    public static ResponseBody get(String url, Headers headers) {
        ResponseBody body = null;
        try {
            body = getResponseBody(url, headers);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return body;
    }

    /**
     * The status code isn't checked, so an error page's text is returned like any other body.
     * string() reads the whole body into memory and closes it.
     */
    public static String getString(String url) {
        String string = null;
        try {
            string = getResponseBody(url).string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return string;
    }

    public static String getString(String url, Headers headers) {
        String string = null;
        try {
            string = getResponseBody(url, headers).string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return string;
    }

    /**
     * A body that is not valid JSON, such as an HTML error page, ends in the JSONException catch
     * and yields null.
     */
    public static JSONObject getJson(String url) {
        JSONObject json = null;
        try {
            String string = getString(url);
            // getString returns null on network failure
            if (string != null) {
                json = new JSONObject(string);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static JSONObject getJson(String url, Headers headers) {
        JSONObject json = null;
        try {
            String string = getString(url, headers);
            if (string != null) {
                json = new JSONObject(string);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * bytes() loads the whole body into memory, so this suits small responses only; IOException
     * yields null.
     */
    public static byte[] getBytes(String url) {
        byte[] bytes = null;
        try {
            ResponseBody body = getResponseBody(url);
            bytes = body.bytes();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * 基于文件的请求，推荐使用
     */
    public static boolean getFile(String url, String location) {
        return getFile(url, location, null);
    }

    /**
     * 基于文件的请求，推荐使用
     */
    public static boolean getFile(String url, String location, OnProgressChangeListener listener) {
        boolean isGetSuccess = false;
        try {
            ResponseBody body = getResponseBody(url);
            isGetSuccess = ResponseUtil.streamToFile(location, body, listener);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return isGetSuccess;
    }

    public static Bitmap getBitmap(String url) {
        Bitmap bitmap = null;
        // try-with-resources closes the body even if decoding fails. decodeStream returns null for
        // data it can't decode, and an oversized image's OutOfMemoryError is caught, so both cases
        // give null.
        try (ResponseBody body = getResponseBody(url)) {
            bitmap = BitmapFactory.decodeStream(body.byteStream());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static BitmapWrapper getBitmapWrapper(String url) {
        BitmapWrapper bitmapWrapper = new BitmapWrapper();
        try (ResponseBody body = getResponseBody(url)) {
            // contentLength() is -1 when the server sends no length. It is set before decoding, so
            // the catch blocks reset it to 0. Otherwise a decode that runs out of memory would
            // report a size with no bitmap.
            bitmapWrapper.bytes = body.contentLength();
            bitmapWrapper.bitmap = BitmapFactory.decodeStream(body.byteStream());
        } catch (IOException e) {
            e.printStackTrace();
            bitmapWrapper.bytes = 0;
            bitmapWrapper.bitmap = null;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            bitmapWrapper.bytes = 0;
            bitmapWrapper.bitmap = null;
        }
        return bitmapWrapper;
    }

    /**
     * async ignore return value
     */
    public static void postFileAsync(String url, String contentType, final File file, Callback callback) {
        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(MediaType.parse(contentType), file))
                .build();
        client().newCall(request).enqueue(callback);
    }

    /**
     * 异步上传，并指定上传MIME和输入流
     */
    public static void postInputStreamAsync(String url, String contentType, final InputStream inputStream, final Callback callback) {
        final MediaType mediaType = MediaType.parse(contentType);
        RequestBody requestBody = new RequestBody() {
            @Override
            public MediaType contentType() {
                return mediaType;
            }

            @Override
            public long contentLength() throws IOException {
                // available() is only an estimate of the bytes readable without blocking, not the
                // true total, and a failure to read it reports 0.
                long length = 0;
                try {
                    length = inputStream.available();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return length;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                try {
                    Source source = Okio.source(inputStream);
                    sink.writeAll(source);
                } catch (IOException e) {
                    e.printStackTrace();
                    throw e;
                } finally {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                }
            }
        };

        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        client().newCall(request).enqueue(callback);
    }

    /**
     * Blocking, unlike the get helpers: IOException reaches the caller instead of turning into
     * null.
     */
    public static ResponseBody postString(String url, String contentType, String content) throws IOException {
        return post(url, RequestBody.create(MediaType.parse(contentType), content));
    }

    public static ResponseBody postFile(String url, String contentType, File file) throws IOException {
        return postFile(url, contentType, file, null);
    }

    public static ResponseBody postFile(String url, String contentType, File file, OnProgressChangeListener listener) throws IOException {
        return post(url, new PostRequestBody(file, contentType, listener));
    }

    /**
     * The body is JSON with charset utf-8. A network failure throws, but an unparsable reply
     * returns null.
     */
    public static JSONObject postJson(String url, String json) throws IOException {
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, json);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(post(url, body).string());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public static void getAsync(String url, Callback callback) {
        Request request = new Request.Builder()
                .url(url)
                .build();
        client().newCall(request).enqueue(callback);
    }

    /**
     * headers() replaces every header on the request with the given set rather than adding to it.
     */
    public static void getAsync(String url, Headers headers, Callback callback) {
        Request request = new Request.Builder()
                .url(url)
                .headers(headers)
                .build();
        client().newCall(request).enqueue(callback);
    }

    /**
     * Shared by all blocking post helpers: checks the thread first, then returns the open body,
     * which the caller must close.
     */
    public static ResponseBody post(String url, RequestBody requestBody) throws IOException {
        checkOnUiThread();
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        return client().newCall(request).execute().body();
    }

    /**
     * The base of the single-URL get helpers; nothing is caught here, so callers choose how to
     * handle IOException.
     */
    public static ResponseBody getResponseBody(String url) throws IOException {
        checkOnUiThread();
        Request request = new Request.Builder()
                .url(url)
                .build();
        return client().newCall(request).execute().body();
    }

    public static ResponseBody getResponseBody(String url, Headers headers) throws IOException {
        checkOnUiThread();
        Request request = new Request.Builder()
                .url(url)
                .headers(headers)
                .build();
        return client().newCall(request).execute().body();
    }

    /**
     * Computes the simple class name on first use and caches it in sClassName.
     */
    private static String getClassName() {
        if (TextUtils.isEmpty(sClassName)) {
            sClassName = Http.class.getSimpleName();
        }
        return sClassName;
    }

    private static void checkOnUiThread() {
        // The check runs only when DebugConfig is enabled, so in other builds a blocking call on
        // the UI thread goes ahead.
        if (DebugConfig.isEnabled() && Dispatcher.isOnUiThread()) {
            throw new HttpRequestOnMainThreadError("Sync-Http Call MUST NOT On UI Thread!!");
        }
    }
}
