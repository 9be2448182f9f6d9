/*
 * Turns a content Uri into a file path by asking the media store for its DATA column, and falls
 * back to the Uri's own path when that lookup throws.
 */
package com.rensavel.common.util;

import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class FileUtils {

    public static String getAbsoluteImagePath(Context context, Uri uri) {
        String urlpath;
        String[] proj = {MediaStore.Images.Media.DATA};
        CursorLoader loader = new CursorLoader(context, uri, proj, null, null, null);
        // loadInBackground runs the query on the calling thread. A null cursor, a missing column
        // (index -1) or an empty result makes the next lines throw, which sends control to the
        // fallback path.
        Cursor cursor = loader.loadInBackground();
        try {
            int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } catch (Exception e) {
            e.printStackTrace();
            urlpath = uri.getPath();
            // For example, /mq_external_cache/pics/a.jpg becomes pics/a.jpg. replace removes every
            // occurrence, not just the leading one.
            if (urlpath.startsWith("/mq_external_cache/")) {
                urlpath = urlpath.replace("/mq_external_cache/", "");
            }
            return urlpath;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

}
