/*
 * Helpers around SQLite: building CREATE TABLE statements from a ContentValues of column names to
 * type strings, locating, deleting and renaming database files through the Context's database
 * path, and running work inside one transaction. deleteDatabase and renameDatabase first call
 * isDatabaseExists. As a result, a null context, a null or empty name, or an absent file makes
 * them return false without touching any file.
 */
package cn.velmeria.lmkit.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.velmeria.lmkit.debug.AppLogger;

import java.io.File;
import java.util.Map;
import java.util.Set;

public class DatabaseUtil {
    // sql数据类型
    public static final String TEXT = "text";
    public static final String INT_8 = "tinyint";
    public static final String INT_16 = "smallint";
    public static final String INT_32 = "integer";
    public static final String INT_64 = "bigint";


    /**
     * 创建数据表
     *
     * @param db     {@link SQLiteDatabase}
     * @param table  数据表名
     * @param column {@link ContentValues} 表字段名和数据类型
     * @param key    主键
     */
    public static void createTable(SQLiteDatabase db, String table,
                                   ContentValues column, String key) {
        // Each column is written as "name type," and the key clause, if given, gets its own
        // trailing comma. The last comma is then cut and ");" appended. Columns {name: text} with
        // key "primary key(name)" give: create table if not exists t(name text,primary key(name));
        // Errors, including SQL errors from execSQL, are printed and not thrown.
        try {
            StringBuffer stringBuffer = new StringBuffer("create table if not exists ");
            stringBuffer.append(table).append("(");
            Set<Map.Entry<String, Object>> keys = column.valueSet();
            for (Map.Entry<String, Object> entry : keys) {
                stringBuffer.append(entry.getKey()).append(' ').append(entry.getValue()).append(',');
            }
            if (!TextUtils.isEmpty(key)) {
                stringBuffer.append(key).append(',');
            }
            AppLogger.d("createTable", stringBuffer.toString());
            db.execSQL(stringBuffer.substring(0, stringBuffer.length() - 1) + ");");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void createTable(SQLiteDatabase db, String table,
                                   String choosePK, ContentValues column, String key) {
        try {
            StringBuffer stringBuffer = new StringBuffer("create table if not exists ");
            stringBuffer.append(table).append("(");
            // choosePK always becomes the first column, declared as an auto-incrementing INTEGER
            // PRIMARY KEY ahead of the columns from column.
            stringBuffer.append(choosePK + " INTEGER PRIMARY KEY AUTOINCREMENT,");
            Set<Map.Entry<String, Object>> keys = column.valueSet();
            for (Map.Entry<String, Object> entry : keys) {
                stringBuffer.append(entry.getKey()).append(' ').append(entry.getValue()).append(',');
            }
            // With an empty key nothing is added, and the cut below removes the last column's
            // comma instead. A null key throws here and is caught below, so no statement runs.
            stringBuffer.append(key);
            if (!key.equals("")) {
                stringBuffer.append(',');
            }
            AppLogger.d("createTable", stringBuffer.toString());
            db.execSQL(stringBuffer.substring(0, stringBuffer.length() - 1) + ");");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取数据库文件
     */
    public static File getDatabaseFile(Context ctx, String name) {
        return ctx.getDatabasePath(name);
    }

    /**
     * 删除数据库
     */
    public static boolean deleteDatabase(Context ctx, String name) {
        if (!isDatabaseExists(ctx, name)) {
            return false;
        }
        // Only the file at the database path is deleted, and the boolean from File.delete is
        // returned.
        return ctx.getDatabasePath(name).delete();
    }

    /**
     * 判断数据库是否存在
     */
    public static boolean isDatabaseExists(Context ctx, String name) {
        if (ctx == null || name == null || "".equals(name)) {
            return false;
        } else {
            File fileObj = ctx.getDatabasePath(name);
            return fileObj != null && fileObj.exists();
        }
    }

    /**
     * 重命名数据库名
     */
    public static boolean renameDatabase(Context ctx, String oldName, String newName) {
        if (!isDatabaseExists(ctx, oldName)) {
            return false;
        }
        File oldFile = ctx.getDatabasePath(oldName);
        File newFile = ctx.getDatabasePath(newName);
        // The boolean from File.renameTo is returned as is, so false also covers a rename the file
        // system refused.
        return oldFile.renameTo(newFile);
    }

    /**
     * 执行事务
     *
     * @param db       数据库实例
     * @param runnable 事务
     * @return 执行成功返回{@code true}
     */
    public static boolean submitTransaction(SQLiteDatabase db, Runnable runnable) {
        // If runnable throws, setTransactionSuccessful is skipped. endTransaction then rolls the
        // work back and the exception reaches the caller. So the method either returns true or
        // throws.
        boolean bResult = false;
        db.beginTransaction();
        try {
            runnable.run();
            db.setTransactionSuccessful();
            bResult = true;
        } finally {
            db.endTransaction();
        }
        return bResult;
    }
}
