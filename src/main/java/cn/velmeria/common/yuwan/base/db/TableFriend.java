/*
 * Keeps one row per friend user id in t_friend_info and maps those rows to and from Friend
 * objects. Saves, deletes, updates and the typed query run their SQL inside submit from DataTable,
 * against the shared mSQLiteDatabase handle. getChatBackground queries that handle directly
 * instead. Because user_id is the primary key, saving a friend whose id is already stored replaces
 * that row rather than adding a second one. upgradeTableToV14 adds the xing_friend column for
 * tables made without it.
 */
package cn.velmeria.common.yuwan.base.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.velmeria.common.yuwan.base.model.Friend;
import cn.velmeria.common.yuwan.db.DataTable;
import cn.velmeria.lmkit.debug.AppLogger;
import cn.velmeria.lmkit.utils.Combo3;
import cn.velmeria.lmkit.utils.DatabaseUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;

public class TableFriend extends DataTable {
    private static final String TABLE_FRIEND_INFO = "t_friend_info";

    private static final String FIELD_USER_ID = "user_id";
    public static final String FIELD_USER_NAME = "user_name";
    private static final String FIELD_FRIEND_TYPE = "friend_type";
    private static final String FIELD_ADD_TIME = "add_time";
    private static final String FIELD_XING_FRIEND = "xing_friend";
    /**
     * Not among the columns createTable declares; getChatBackground is its only reader here.
     */
    @Deprecated
    private static final String FIELD_CHAT_BG = "chat_bg";

    @Override
    public String getTableName() {
        return TABLE_FRIEND_INFO;
    }

    @Override
    public void createTable(SQLiteDatabase db) {
        ContentValues columns = new ContentValues();
        columns.put(FIELD_USER_ID, "integer");
        columns.put(FIELD_USER_NAME, "text");
        columns.put(FIELD_FRIEND_TYPE, "integer");
        columns.put(FIELD_ADD_TIME, "bigint");
        columns.put(FIELD_XING_FRIEND, "integer");
        // Making user_id the primary key is what lets replace() in saveFriendInfo overwrite an
        // existing friend instead of adding a duplicate row.
        DatabaseUtil.createTable(db, TABLE_FRIEND_INFO, columns, "primary key(" + FIELD_USER_ID + ")");
    }

    @Override
    public void upgradeTableToV14(SQLiteDatabase db) {
        // ALTER TABLE ADD COLUMN fails when the column already exists, as on a table created after
        // xing_friend joined createTable. The exception is printed and the method still logs and
        // returns. Rows that existed before the change read 0 through the default.
        try {
            db.execSQL("alter table " + TABLE_FRIEND_INFO + " add column " + FIELD_XING_FRIEND +
                    " int default 0");
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppLogger.d(TAG, "t_friend_info upgrade from v13 to v14.");
    }

    /**
     * Makes no change to this table at v20.
     */
    @Override
    public void upgradeTableToV20(SQLiteDatabase db) {
    }

    public void saveFriendInfo(final Friend friend) {
        if (friend == null) {
            return;
        }

        // The null check runs before submit, so a null friend never reaches the database work.
        submit(() -> {
            ContentValues values = new ContentValues();
            values.put(FIELD_USER_ID, friend.getUserId());
            values.put(FIELD_USER_NAME, friend.getUserName());
            values.put(FIELD_FRIEND_TYPE, friend.getFriendType());
            values.put(FIELD_ADD_TIME, friend.getAddFriendTime());
            values.put(FIELD_XING_FRIEND, friend.getIsXingFriend());
            // On a user_id conflict, SQLite's replace deletes the old row and inserts this one, so
            // a save also rewrites every column of an existing friend.
            mSQLiteDatabase.replace(TABLE_FRIEND_INFO, null, values);
        });
    }

    public void saveFriendInfo(final List<Friend> friendList) {
        // Null or empty input returns before any submit call.
        if (friendList == null || friendList.isEmpty()) {
            return;
        }

        submit(() -> {
            ContentValues values;
            // Null entries are skipped. If the list holds the same user id twice, the later
            // entry's row is the one left, since each replace overwrites the one before.
            for (Friend friend : friendList) {
                if (friend == null) {
                    continue;
                }
                values = new ContentValues();
                values.put(FIELD_USER_ID, friend.getUserId());
                values.put(FIELD_USER_NAME, friend.getUserName());
                values.put(FIELD_FRIEND_TYPE, friend.getFriendType());
                values.put(FIELD_ADD_TIME, friend.getAddFriendTime());
                values.put(FIELD_XING_FRIEND, friend.getIsXingFriend());
                mSQLiteDatabase.replace(TABLE_FRIEND_INFO, null, values);
            }
        });
    }

    public void removeFriend(final int userId) {
        submit(() -> {
            // Example: userId 42 builds the clause "user_id = 42". This deletes at most one row,
            // because user_id is the key.
            String selection = FIELD_USER_ID + " = " + userId;
            mSQLiteDatabase.delete(TABLE_FRIEND_INFO, selection, null);
        });
    }

    public void updateFriend(final int userId, final ContentValues values) {
        // Only the columns present in values change. If no row has this user id, update touches
        // nothing and no row is added.
        submit(() -> {
            String whereClause = FIELD_USER_ID + " = " + userId;
            mSQLiteDatabase.update(TABLE_FRIEND_INFO, values, whereClause, null);
        });
    }

    public void removeFriendByType(final int friendType) {
        submit(() -> {
            // Deletes every friend of this type in one statement.
            String selection = FIELD_FRIEND_TYPE + " = " + friendType;
            mSQLiteDatabase.delete(TABLE_FRIEND_INFO, selection, null);
        });
    }

    public List<Friend> loadAllFriendWithType(final int friendType) {
        // Returns what submit yields from the callable, here the built list. When no rows match,
        // the list is empty.
        return submit(() -> {
            List<Friend> friendList = new ArrayList<>();
            String selection = FIELD_FRIEND_TYPE + " = " + friendType;
            Cursor cursor = mSQLiteDatabase.query(TABLE_FRIEND_INFO, null, selection, null, null, null, null);
            int userId;
            String userName;
            long addTime;
            int isXingFriend;
            while (cursor.moveToNext()) {
                userId = cursor.getInt(cursor.getColumnIndex(FIELD_USER_ID));
                userName = cursor.getString(cursor.getColumnIndex(FIELD_USER_NAME));
                addTime = cursor.getLong(cursor.getColumnIndex(FIELD_ADD_TIME));
                isXingFriend = cursor.getInt(cursor.getColumnIndex(FIELD_XING_FRIEND));
                Friend friend = new Friend(userId);
                friend.setUserName(userName);
                // friend_type is not read from the cursor: the selection already limits rows to
                // the requested type, so the argument is used.
                friend.setFriendType(friendType);
                friend.setAddFriendTime(addTime);
                friend.setIsXingFriend(isXingFriend);
                friendList.add(friend);
            }
            if (cursor != null) {
                cursor.close();
            }
            return friendList;
        });
    }

    // Reads the legacy chat_bg column, which holds JSON with bg_type and bg_data
    public List<Combo3<Integer, Integer, String>> getChatBackground() {
        List<Combo3<Integer, Integer, String>> chatBgList = new ArrayList<>();
        Cursor cursor = null;
        // Runs directly on mSQLiteDatabase rather than inside submit. Any exception, such as
        // malformed JSON or a missing bg_type key, ends the loop. Rows gathered before it are
        // still returned, and the finally block closes the cursor.
        try {
            String selection = FIELD_CHAT_BG + " is not NULL";
            String[] projection = new String[] {FIELD_USER_ID, FIELD_CHAT_BG};
            cursor = mSQLiteDatabase.query(TABLE_FRIEND_INFO, projection, selection, null, null, null, null);
            String chatBg;
            int userId, bgType;
            JSONObject jsonObject;
            String bgData;
            // Column 0 is user_id and column 1 is chat_bg, following the projection order.
            // Example: user 7 with chat_bg {"bg_type":2,"bg_data":"abc"} adds (7, 2, "abc").
            while (cursor.moveToNext()) {
                chatBg = cursor.getString(1);
                if (chatBg == null) {
                    continue;
                }
                userId = cursor.getInt(0);
                jsonObject = new JSONObject(chatBg);
                bgType = jsonObject.getInt("bg_type");
                bgData = jsonObject.getString("bg_data");
                chatBgList.add(new Combo3<>(userId, bgType, bgData));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return chatBgList;
    }
}
