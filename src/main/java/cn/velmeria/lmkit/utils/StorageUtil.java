/*
 * Small file helpers: one creates a directory path if it is missing, and one deletes a file,
 * treating a null path as failure.
 */
package cn.velmeria.lmkit.utils;

import java.io.File;

public class StorageUtil {

    /**
     * 目录不存在时创建, 返回同一路径
     */
    public static String ensureDirExist(String dir) {
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return dir;
    }

    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }
}
