/*
 * Saves a response body to the file at a fixed path and reports progress, success and failure
 * under the parent's handler rules. OkHttp's onResponse streams the body with
 * ResponseUtil.streamToFile and forwards each progress step through doProgressChanged. A true
 * result delivers a File for the path; false delivers an IOException with no message.
 */
package cn.velmeria.lmkit.network.http.callbacks;

import android.os.Handler;

import cn.velmeria.lmkit.network.http.model.OnProgressChangeListener;
import cn.velmeria.lmkit.network.http.utils.ResponseUtil;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 文件类型回调
 */
public abstract class FileCallback extends AsyncCallback<File> implements OnProgressChangeListener {
    private String mPath;

    public FileCallback(String path) {
        super();
        this.mPath = path;
    }

    public FileCallback(String path, Handler handler) {
        super(handler);
        this.mPath = path;
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        boolean isSuccess = ResponseUtil.streamToFile(mPath, response.body(), new OnProgressChangeListener() {
            @Override
            public void onProgressChanged(final long currentSize, final long totalSize) {
                doProgressChanged(currentSize, totalSize);
            }
        });
        if (isSuccess) {
            doResponse(new File(mPath), response.headers());
        } else {
            // streamToFile returns false alike for interruption, an empty file or an I/O error, so
            // the cause is not passed on.
            doFailure(new IOException());
        }
    }

    /**
     * Mirrors doResponse by posting to the handler when present, so progress updates run on the
     * same thread as the final result.
     */
    private void doProgressChanged(final long currentSize, final long totalSize) {
        Handler handler = getHandler();
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onProgressChanged(currentSize, totalSize);
                }
            });
        } else {
            onProgressChanged(currentSize, totalSize);
        }
    }
}
