package cn.velmeria.lmkit.media;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

//系统媒体Provider
public class MediaScanner {

    private Context                     mContext;
    private MediaScannerConnection      mMediaScannerConn;

    public MediaScanner(Context context) {
        mContext = context;
    }

    /**
     * Only one batch runs at a time. While a connection exists, a further call is ignored, along
     * with its paths and listener. Paths are scanned one by one, each after the previous one
     * completes.
     */
    public void start(final String[] paths, final MediaScannerConnection.OnScanCompletedListener listener) {
        if (mMediaScannerConn == null) {
            mMediaScannerConn = new MediaScannerConnection(mContext, new MediaScannerConnection.MediaScannerConnectionClient() {

                private int mNext;

                @Override
                public void onMediaScannerConnected() {
                    scanNextPath();
                }

                @Override
                public void onScanCompleted(String path, Uri uri) {
                    if ( listener != null ) {
                        listener.onScanCompleted(path, uri);
                    }
                    scanNextPath();
                }

                private void scanNextPath() {
                    // Clearing the field after the last path lets the next start open a new
                    // connection. An empty array disconnects straight after connecting.
                    if (mNext >= paths.length) {
                        mMediaScannerConn.disconnect();
                        mMediaScannerConn = null;
                    } else {
                        // A null MIME type lets the scanner infer the type from the file
                        // extension.
                        mMediaScannerConn.scanFile(paths[mNext], null);
                        mNext++;
                    }
                }
            });
            mMediaScannerConn.connect();
        }
    }

    public void stop() {
        if ((mMediaScannerConn != null) && (mMediaScannerConn.isConnected())) {
            mMediaScannerConn.disconnect();
            mMediaScannerConn = null;
        }
    }
}
