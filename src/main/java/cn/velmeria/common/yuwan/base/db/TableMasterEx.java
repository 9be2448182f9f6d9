/*
 * Keeps the auth key, session id, and pes ip, port and addr, one row per user id, in t_master_info
 * of the database DbMaster opens. This differs from TableMaster, which uses the same table name in
 * DbCommon's files with a single fixed row. Each read and write runs inside submit and selects the
 * row by the master's current user id, so that id must be set before loadMaster is called.
 * saveMaster writes every column while syncMasterSessionId writes only session_id; both update an
 * existing row or insert a new one.
 */
package cn.velmeria.common.yuwan.base.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.velmeria.common.yuwan.base.model.Master;
import cn.velmeria.common.yuwan.db.DataTable;
import cn.velmeria.lmkit.debug.AppLogger;
import cn.velmeria.lmkit.utils.DatabaseUtil;

public class TableMasterEx extends DataTable {
    public static final String TABLE_MASTER_INFO = "t_master_info";

    public static final String FIELD_USER_ID = "user_id";
    public static final String FIELD_AUTH_KEY = "auth_key";
    public static final String FIELD_SESSION_ID = "session_id";
    public static final String FIELD_PES_IP = "pes_ip";
    public static final String FIELD_PES_PORT = "pes_port";
    public static final String FIELD_PES_ADDR = "pes_addr";

    @Override
    public String getTableName() {
        return TABLE_MASTER_INFO;
    }

    @Override
    public void createTable(SQLiteDatabase db) {
        ContentValues columns = new ContentValues();
        columns.put(FIELD_USER_ID, "integer");
        columns.put(FIELD_AUTH_KEY, "text");
        columns.put(FIELD_SESSION_ID, "text");
        columns.put(FIELD_PES_IP, "bigint");
        columns.put(FIELD_PES_PORT, "integer");
        columns.put(FIELD_PES_ADDR, "text");
        // user_id is the key, so each user id has at most one row, which saveMaster and
        // syncMasterSessionId find by that id.
        DatabaseUtil.createTable(db, TABLE_MASTER_INFO, columns, "primary key(" + FIELD_USER_ID + ")");
    }

    /**
     * Example: a master with user id 42 selects "user_id = 42" and, if the row is found, gets its
     * auth key, session id and pes fields. With no match the master is left unchanged.
     */
    public void loadMaster(final Master master) {
        submit(() -> {
            String selection = TableMasterEx.FIELD_USER_ID + " = " + master.getUserId();
            Cursor cursor = mSQLiteDatabase.query(TableMasterEx.TABLE_MASTER_INFO, null, selection,
                    null, null, null, null);
            int userId, pesPort;
            String authKey, pesAddr, sessionId;
            long pesIP;
            if (cursor.moveToNext()) {
                userId = cursor.getInt(cursor.getColumnIndex(TableMasterEx.FIELD_USER_ID));
                authKey = cursor.getString(cursor.getColumnIndex(TableMasterEx.FIELD_AUTH_KEY));
                sessionId = cursor.getString(cursor.getColumnIndex(TableMasterEx.FIELD_SESSION_ID));
                // pes_ip is declared bigint, so it is read as a long to match setPesIP.
                pesIP = cursor.getLong(cursor.getColumnIndex(TableMasterEx.FIELD_PES_IP));
                pesPort = cursor.getInt(cursor.getColumnIndex(TableMasterEx.FIELD_PES_PORT));
                pesAddr = cursor.getString(cursor.getColumnIndex(TableMasterEx.FIELD_PES_ADDR));

                master.setUserId(userId);
                master.setAuthKey(authKey);
                master.setSessionId(sessionId);
                master.setPesIP(pesIP);
                master.setPesPort(pesPort);
                master.setPesAddr(pesAddr);
            }
            if (cursor != null) {
                cursor.close();
            }
        });
    }

    public void saveMaster(final Master master) {
        if (master == null) {
            return;
        }

        submit(() -> {
            // The query only decides between update and insert. The same user id is in both the
            // selection and the values, so an update never moves the row to another id.
            String selection = TableMasterEx.FIELD_USER_ID + " = " + master.getUserId();
            Cursor cursor = mSQLiteDatabase.query(TableMasterEx.TABLE_MASTER_INFO, null, selection,
                    null, null, null, null);
            ContentValues values = new ContentValues();
            values.put(TableMasterEx.FIELD_USER_ID, master.getUserId());
            values.put(TableMasterEx.FIELD_AUTH_KEY, master.getAuthKey());
            values.put(TableMasterEx.FIELD_SESSION_ID, master.getSessionId());
            values.put(TableMasterEx.FIELD_PES_IP, master.getPesIP());
            values.put(TableMasterEx.FIELD_PES_PORT, master.getPesPort());
            values.put(TableMasterEx.FIELD_PES_ADDR, master.getPesAddr());
            if (cursor.getCount() > 0) {
                mSQLiteDatabase.update(TableMasterEx.TABLE_MASTER_INFO, values, selection, null);
            } else {
                mSQLiteDatabase.insert(TableMasterEx.TABLE_MASTER_INFO, null, values);
            }
            if (cursor != null) {
                cursor.close();
            }
        });
    }

    /**
     * Writes only session_id. Without an existing row for this user id, the inserted row has
     * user_id and session_id.
     */
    public void syncMasterSessionId(final Master master) {
        if (master == null) {
            return;
        }

        submit(() -> {
            String selection = TableMasterEx.FIELD_USER_ID + " = " + master.getUserId();
            Cursor cursor = mSQLiteDatabase.query(TableMasterEx.TABLE_MASTER_INFO, null, selection,
                    null, null, null, null);
            ContentValues values = new ContentValues();
            values.put(TableMasterEx.FIELD_SESSION_ID, master.getSessionId());
            if (cursor.getCount() > 0) {
                mSQLiteDatabase.update(TableMasterEx.TABLE_MASTER_INFO, values, selection, null);
            } else {
                values.put(TableMasterEx.FIELD_USER_ID, master.getUserId());
                mSQLiteDatabase.insert(TableMasterEx.TABLE_MASTER_INFO, null, values);
            }
            if (cursor != null) {
                cursor.close();
            }
        });
    }

    @Override
    public void upgradeTableToV11(SQLiteDatabase db) {
        try {
            // Failures in table creation are printed, and the method still logs and returns.
            createTable(db);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppLogger.d(TAG, "t_master_info upgrade from v10 to v11.");
    }

    @Override
    public void upgradeTableToV16(SQLiteDatabase db) {
        try {
            // A table made by createTable, such as the one the v11 step creates, already has
            // session_id. This ALTER then fails on the duplicate column; the error is printed and
            // the log line still runs.
            db.execSQL("alter table "
                    + TABLE_MASTER_INFO + " add column " + FIELD_SESSION_ID + " text default ''");
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppLogger.d(TAG, "t_master_info upgrade from v15 to v16.");
    }
}
