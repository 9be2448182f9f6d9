/*
 * Stores account details as a single row of t_master_info in the per-user database DbCommon opens.
 * These are the user id, account type, account, auth key, session id and location, and the row's
 * record_id is DEFAULT_RECORDID. Every read and write runs inside submit and selects that one row
 * with record_id = 1. saveMaster writes all fields but session_id, and syncMasterSessionId writes
 * only session_id, so the two can run in either order without erasing each other's column.
 * Latitude and longitude are kept as text and parsed back into numbers on load.
 */
package cn.velmeria.common.yuwan.base.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.velmeria.common.yuwan.base.model.Master;
import cn.velmeria.common.yuwan.db.DataTable;
import cn.velmeria.lmkit.debug.AppLogger;
import cn.velmeria.lmkit.utils.DatabaseUtil;

public class TableMaster extends DataTable {
    public static final String TABLE_MASTER_INFO = "t_master_info";

    public static final String FIELD_RECORD_ID = "record_id";
    public static final String FIELD_USER_ID = "user_id";
    public static final String FIELD_ACCOUNT_TYPE = "account_type";
    public static final String FIELD_ACCOUNT = "account";
    public static final String FIELD_AUTH_KEY = "auth_key";
    /**
     * Record id of the one row this table keeps; every query in this class selects record_id = 1.
     */
    public static final int DEFAULT_RECORDID = 1;
    public static final String FIELD_LBS_LOCATION = "lbs_location";
    public static final String FIELD_LBS_LATITUDE = "lbs_latitude";
    public static final String FIELD_LBS_LONGITUDE = "lbs_longitude";
    public static final String FIELD_LBS_GEO_HASH = "lbs_geo_hash";
    public static final String FIELD_SESSION_ID = "session_id";

    @Override
    public String getTableName() {
        return TABLE_MASTER_INFO;
    }

    @Override
    public void createTable(SQLiteDatabase db) {
        ContentValues columns = new ContentValues();
        columns.put(FIELD_RECORD_ID, "text");
        columns.put(FIELD_USER_ID, "integer");
        columns.put(FIELD_ACCOUNT_TYPE, "integer");
        columns.put(FIELD_ACCOUNT, "text");
        columns.put(FIELD_AUTH_KEY, "text");
        columns.put(FIELD_SESSION_ID, "text");
        columns.put(FIELD_LBS_LOCATION, "text");
        columns.put(FIELD_LBS_LATITUDE, "text");
        columns.put(FIELD_LBS_LONGITUDE, "text");
        columns.put(FIELD_LBS_GEO_HASH, "text");
        DatabaseUtil.createTable(db, TABLE_MASTER_INFO, columns, "primary key(" + FIELD_RECORD_ID + ")");
    }

    /**
     * Fills the given master in place from row 1. If no row exists, the master is left unchanged.
     */
    public void loadMaster(final Master master) {
        submit(() -> {
            String selection = TableMaster.FIELD_RECORD_ID + " = " + TableMaster.DEFAULT_RECORDID;
            Cursor cursor = mSQLiteDatabase.query(TableMaster.TABLE_MASTER_INFO, null, selection,
                    null, null, null, null);
            int userId, accountType;
            String account, authKey, lbsLocation, lbsLatitude, lbsLongitude, lbsGeoHash, sessionId;
            if (cursor.moveToNext()) {
                userId = cursor.getInt(cursor.getColumnIndex(TableMaster.FIELD_USER_ID));
                accountType = cursor.getInt(cursor.getColumnIndex(TableMaster.FIELD_ACCOUNT_TYPE));
                account = cursor.getString(cursor.getColumnIndex(TableMaster.FIELD_ACCOUNT));
                authKey = cursor.getString(cursor.getColumnIndex(TableMaster.FIELD_AUTH_KEY));
                sessionId = cursor.getString(cursor.getColumnIndex(TableMaster.FIELD_SESSION_ID));
                lbsLocation = cursor.getString(cursor.getColumnIndex(TableMaster.FIELD_LBS_LOCATION));
                lbsLatitude = cursor.getString(cursor.getColumnIndex(TableMaster.FIELD_LBS_LATITUDE));
                lbsLongitude = cursor.getString(cursor.getColumnIndex(TableMaster.FIELD_LBS_LONGITUDE));
                lbsGeoHash = cursor.getString(cursor.getColumnIndex(TableMaster.FIELD_LBS_GEO_HASH));

                master.setUserId(userId);
                master.setAccountType(accountType);
                master.setAccount(account);
                master.setAuthKey(authKey);
                master.setSessionId(sessionId);
                master.setLocation(lbsLocation);
                master.setGeoHash(lbsGeoHash);
                // Empty text is skipped, since that is the default the v6 upgrade gives these
                // columns and Double.parseDouble throws on an empty string; the master then keeps
                // its current latitude. Example: stored "31.25" sets 31.25.
                if (!TextUtils.isEmpty(lbsLatitude)) {
                    master.setLatitude(Double.parseDouble(lbsLatitude));
                }
                if (!TextUtils.isEmpty(lbsLongitude)) {
                    master.setLongitude(Double.parseDouble(lbsLongitude));
                }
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
            // The query only decides between update and insert.
            String selection = TableMaster.FIELD_RECORD_ID + " = " + TableMaster.DEFAULT_RECORDID;
            Cursor cursor = mSQLiteDatabase.query(TableMaster.TABLE_MASTER_INFO, null, selection,
                    null, null, null, null);
            ContentValues values = new ContentValues();
            // Inserted as record_id 1 so that later loads and syncs find the row.
            values.put(TableMaster.FIELD_RECORD_ID, TableMaster.DEFAULT_RECORDID);
            values.put(TableMaster.FIELD_USER_ID, master.getUserId());
            values.put(TableMaster.FIELD_ACCOUNT_TYPE, master.getAccountType());
            values.put(TableMaster.FIELD_ACCOUNT, master.getAccount());
            values.put(TableMaster.FIELD_AUTH_KEY, master.getAuthKey());
            values.put(TableMaster.FIELD_LBS_LOCATION, master.getLocation());
            // Coordinates are stored in their string form, for example 31.25 becomes "31.25",
            // which loadMaster parses back with Double.parseDouble.
            values.put(TableMaster.FIELD_LBS_LATITUDE, String.valueOf(master.getLatitude()));
            values.put(TableMaster.FIELD_LBS_LONGITUDE, String.valueOf(master.getLongitude()));
            values.put(TableMaster.FIELD_LBS_GEO_HASH, master.getGeoHash());
            // session_id is not in values, so an update leaves the stored session id as it was.
            if (cursor.getCount() > 0) {
                mSQLiteDatabase.update(TableMaster.TABLE_MASTER_INFO, values, selection, null);
            } else {
                mSQLiteDatabase.insert(TableMaster.TABLE_MASTER_INFO, null, values);
            }
            if (cursor != null) {
                cursor.close();
            }
        });
    }

    /**
     * Writes only session_id. If record 1 does not exist yet, the inserted row carries record_id
     * and session_id.
     */
    public void syncMasterSessionId(final Master master) {
        if (master == null) {
            return;
        }

        submit(() -> {
            String selection = TableMaster.FIELD_RECORD_ID + " = " + TableMaster.DEFAULT_RECORDID;
            Cursor cursor = mSQLiteDatabase.query(TableMaster.TABLE_MASTER_INFO, null, selection,
                    null, null, null, null);
            ContentValues values = new ContentValues();
            values.put(TableMaster.FIELD_SESSION_ID, master.getSessionId());
            if (cursor.getCount() > 0) {
                mSQLiteDatabase.update(TableMaster.TABLE_MASTER_INFO, values, selection, null);
            } else {
                values.put(TableMaster.FIELD_RECORD_ID, TableMaster.DEFAULT_RECORDID);
                mSQLiteDatabase.insert(TableMaster.TABLE_MASTER_INFO, null, values);
            }
            if (cursor != null) {
                cursor.close();
            }
        });
    }

    @Override
    public void upgradeTableToV6(SQLiteDatabase db) {
        // All four columns are added in one try block. If one ALTER fails, for example because the
        // column already exists, the ones after it are skipped and the error is only printed. Rows
        // that already exist get '' in each added column, which loadMaster treats as no
        // coordinate.
        try {
            db.execSQL("alter table "
                    + TABLE_MASTER_INFO + " add column " + FIELD_LBS_LOCATION + " text default ''");
            db.execSQL("alter table "
                    + TABLE_MASTER_INFO + " add column " + FIELD_LBS_LATITUDE + " text default ''");
            db.execSQL("alter table "
                    + TABLE_MASTER_INFO + " add column " + FIELD_LBS_LONGITUDE + " text default ''");
            db.execSQL("alter table "
                    + TABLE_MASTER_INFO + " add column " + FIELD_LBS_GEO_HASH + " text default ''");
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppLogger.d(TAG, "t_master_info upgrade from v5 to v6.");
    }

    @Override
    public void upgradeTableToV11(SQLiteDatabase db) {
        try {
            // Clears every row at v11. After this step, loadMaster finds nothing until saveMaster
            // or syncMasterSessionId writes row 1 again.
            db.execSQL("delete from " + TABLE_MASTER_INFO);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void upgradeTableToV16(SQLiteDatabase db) {
        try {
            // createTable already declares session_id, so on a table it created this ALTER fails
            // on the duplicate column. The catch lets the method finish and log.
            db.execSQL("alter table "
                    + TABLE_MASTER_INFO + " add column " + FIELD_SESSION_ID + " text default ''");
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppLogger.d(TAG, "t_master_info upgrade from v15 to v16.");
    }
}
