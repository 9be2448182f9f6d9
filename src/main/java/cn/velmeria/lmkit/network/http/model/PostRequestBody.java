/*
 * Uploads a file as an OkHttp request body and reports the cumulative bytes written to an optional
 * listener. The length comes from the file size and the media type from the given string. writeTo
 * copies the file into the sink in chunks of at most SEGMENT_SIZE bytes and flushes after each, so
 * progress follows the data handed to the sink.
 */
package cn.velmeria.lmkit.network.http.model;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * Post 请求体
 */
public class PostRequestBody extends RequestBody {
    /**
     * Upper bound per read; with full reads a 5000-byte file goes out as 2048, 2048 and 904 bytes,
     * giving progress 2048, 4096 and 5000 of 5000.
     */
    private final static int SEGMENT_SIZE = 2048;

    private final File mFile;
    private final OnProgressChangeListener mProgressListener;
    private final String mContentType;

    public PostRequestBody(File file, String contentType, OnProgressChangeListener listener) {
        this.mFile = file;
        this.mContentType = contentType;
        this.mProgressListener = listener;
    }

    @Override
    public long contentLength() throws IOException {
        return mFile.length();
    }

    @Override
    public MediaType contentType() {
        // MediaType.parse returns null for an unparsable string, which leaves the body without a
        // content type.
        return MediaType.parse(mContentType);
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        Source source = null;
        try {
            source = Okio.source(mFile);
            // total is read once, so if the file changes during the upload, progress can pass or
            // fall short of it.
            long total = contentLength();
            long read;
            long totalRead = 0;
            while ((read = source.read(sink.buffer(), SEGMENT_SIZE)) != -1) {
                totalRead += read;
                sink.flush();
                if (mProgressListener != null) {
                    mProgressListener.onProgressChanged(totalRead, total);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failed read or write fails the call, so a truncated upload is not sent as complete.
            throw e;
        } finally {
            // The file source is closed even when the copy throws.
            if (source != null) {
                source.close();
            }
        }
    }
}
