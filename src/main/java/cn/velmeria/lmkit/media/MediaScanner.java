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
    public synchronized void start(final String[] paths, final MediaScannerConnection.OnScanCompletedListener listener) {
        if (mMediaScannerConn == null) {
            mMediaScannerConn = new MediaScannerConnection(mContext, new MediaScannerConnection.MediaScannerConnectionClient() {

                private int mNext;
                private MediaScannerConnection mConn;

                @Override
                public void onMediaScannerConnected() {
                    mConn = mMediaScannerConn;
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
                    // Scans complete on a binder or background thread. After stop() the field is
                    // null or holds a later batch's connection, and this batch ends here.
                    // Clearing the field after the last path lets the next start open a new
                    // connection. An empty array disconnects straight after connecting.
                    synchronized (MediaScanner.this) {
                        if (mMediaScannerConn != mConn) {
                            return;
                        }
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
                }
            });
            mMediaScannerConn.connect();
        }
    }

    public synchronized void stop() {
        if ((mMediaScannerConn != null) && (mMediaScannerConn.isConnected())) {
            mMediaScannerConn.disconnect();
            mMediaScannerConn = null;
        }
    }
}
