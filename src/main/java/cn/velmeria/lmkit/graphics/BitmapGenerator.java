package cn.velmeria.lmkit.graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapGenerator {

    /**
     * @return the decoded bitmap, or null when the file is missing, can't be decoded or memory runs out.
     */
    public static Bitmap decodeFile(String path, BitmapFactory.Options opts) {
        try {
            return BitmapFactory.decodeFile(path, opts);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
}
