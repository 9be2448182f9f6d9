/*
 * Computes MD5 hex digests of text or of file contents. Both paths share the digest creation and
 * the lowercase hex formatting.
 */
package cn.velmeria.lmkit.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class MD5Util {

    /**
     * 字符串(UTF-8)的MD5, 32位小写十六进制
     */
    public static String getMD5(String str) {
        MessageDigest digest = newDigest();
        return toHex(digest.digest(str.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * 文件内容的MD5, 读取失败时为null
     */
    public static String getFileMD5String(File file) {
        MessageDigest digest = newDigest();
        try (InputStream in = new FileInputStream(file)) {
            // Reads in 8 KB chunks, so a large file is never held in memory whole.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
        } catch (Exception e) {
            // Any read error, including a missing file, returns null rather than a partial digest.
            return null;
        }
        return toHex(digest.digest());
    }

    private static MessageDigest newDigest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            // Every Java platform must provide MD5, so this path is not expected. Wrapping keeps
            // the public methods free of checked exceptions.
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // %02x keeps leading zeros, so byte 0x0a prints as 0a, and a negative byte prints as
            // two unsigned digits, such as ff.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
