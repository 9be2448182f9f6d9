/*
 * Parses the whole response body as one JSON object and hands it, with the headers, to doResponse.
 * A parse failure is logged together with the raw text and passed to doFailure.
 */
package cn.velmeria.lmkit.network.http.callbacks;

import android.os.Handler;

import cn.velmeria.lmkit.debug.AppLogger;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * json请求回调
 */
public abstract class JsonCallback extends AsyncCallback<JSONObject> {

    public JsonCallback() {
        super();
    }

    public JsonCallback(Handler handler) {
        super(handler);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // This read sits outside the try, so an IOException here propagates out of onResponse
        // instead of reaching doFailure.
        String jsonString = response.body().string();
        try {
            JSONObject jsonObj = new JSONObject(jsonString);
            doResponse(jsonObj, response.headers());
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.d("onResponse jsonString = " + jsonString);
            doFailure(e);
        }
    }
}
