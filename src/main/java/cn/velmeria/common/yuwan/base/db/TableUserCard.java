/*
 * Caches user profile cards in a local SQLite table keyed by user id, so there is one row per
 * user. Every read and write is wrapped in a Callable or Runnable and handed to the inherited
 * submit, and it runs against mSQLiteDatabase. Loads turn rows into UserCard objects, and saves
 * choose between update and insert by first querying for the id. Relation lists are stored as a
 * JSON string in one column: insertRelation writes it and relationJson parses it back during
 * loads. The upgradeTableTo methods extend or rebuild the schema as the database version rises.
 */
package cn.velmeria.common.yuwan.base.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.velmeria.common.yuwan.base.model.UserCard;
import cn.velmeria.common.yuwan.base.model.UserRelationFriend;
import cn.velmeria.common.yuwan.db.DataTable;
import cn.velmeria.lmkit.debug.AppLogger;
import cn.velmeria.lmkit.utils.DatabaseUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on submit, mSQLiteDatabase and TAG, which are used here without being declared, so they
 * come from DataTable or its ancestors.
 */
public class TableUserCard extends DataTable {

	public static final String TABLE_CARD_INFO = "t_card_info";

	public static final String FIELD_USER_ID = "user_id";
	public static final String FIELD_USER_NAME = "user_name";
	public static final String FIELD_USER_GENDER = "user_gender";
	public static final String FIELD_USER_BIRTHDAY = "user_birthday";
	public static final String FIELD_USER_AREA = "user_area";
	public static final String FIELD_USER_SIGNATURE = "user_signature";
	public static final String FIELD_USER_AVATAR_STATE = "user_avatar_state";
	public static final String FIELD_USER_VOICE_INTRO = "user_voice_intro";
	/**
	 * Holds the value read and written through the card's onlineMinutes accessors, not a setter
	 * named after grade.
	 */
	public static final String FIELD_USER_GRADE = "user_grade";
	public static final String FIELD_USER_EX_WEALTH = "user_ex_wealth";
	public static final String FIELD_USER_EX_LAST_LOGIN_DT = "user_ex_last_login_dt";
	public static final String FIELD_CHAT_OPEN_STATE = "chat_open_state";
	public static final String FIELD_CALL_STATE = "call_state";
	public static final String FIELD_CALLEE_COUNT = "callee_count";
	public static final String FIELD_CALLEE_ANSWER_COUNT = "callee_answer_count";
	/**
	 * Added to existing tables by upgradeTableToV13, with an empty-string default.
	 */
	public static final String FIELD_LABEL_SIGN = "label_sign";
	public static final String FIELD_TOKEN = "token";
	public static final String FIELD_USER_SUPER_ACCOUNT = "super_account";
	/**
	 * Epoch milliseconds of the card's last refresh; loadAllUserCard deletes rows whose value is
	 * more than seven days old.
	 */
	public static final String FIELD_LAST_REFRESH_DT = "last_refresh_dt";
	/**
	 * Holds a JSON object whose relation_info key wraps an array of relation entries;
	 * insertRelation produces it and relationJson reads it.
	 */
	public static final String FIELD_RELATION_INFO = "relation_info";
	public static final String FIELD_CHARM = "charm";					/* 魅力值 */
	public static final String FIELD_CONTRIBUTE = "contribute";			/* 贡献值 */


	@Override
	public void createTable(SQLiteDatabase db) {
		// The ContentValues serves only as a column-name to SQL-type map for
		// DatabaseUtil.createTable, not as row data.
		ContentValues values = new ContentValues();
		values.put(FIELD_USER_ID, "integer");
		values.put(FIELD_USER_NAME, "text");
		values.put(FIELD_USER_GENDER, "integer");
		values.put(FIELD_USER_BIRTHDAY, "integer");
		values.put(FIELD_USER_AREA, "text");
		values.put(FIELD_USER_SIGNATURE, "text");
		values.put(FIELD_USER_AVATAR_STATE, "integer");
		values.put(FIELD_USER_VOICE_INTRO, "integer");
		values.put(FIELD_USER_GRADE, "integer");
		values.put(FIELD_USER_EX_WEALTH, "bigint");
		values.put(FIELD_USER_EX_LAST_LOGIN_DT, "integer");
		values.put(FIELD_CHAT_OPEN_STATE, "integer");
		values.put(FIELD_CALL_STATE, "integer");
		values.put(FIELD_CALLEE_COUNT, "integer");
		values.put(FIELD_CALLEE_ANSWER_COUNT, "integer");
		values.put(FIELD_TOKEN, "integer");
		values.put(FIELD_USER_SUPER_ACCOUNT, "integer");
		values.put(FIELD_LABEL_SIGN, "text");
		values.put(FIELD_LAST_REFRESH_DT, "bigint");
		values.put(FIELD_RELATION_INFO, "text");
		values.put(FIELD_CHARM, "integer");
		values.put(FIELD_CONTRIBUTE, "integer");
		// Making user_id the primary key is what lets loadUserCard expect at most one row and
		// saveUserCard choose between update and insert.
		String primaryString = "primary key(" + FIELD_USER_ID + ")";
		DatabaseUtil.createTable(db, getTableName(), values, primaryString);
	}

	@Override
	public String getTableName() {
		return TABLE_CARD_INFO;
	}
	
	/**
	 * Returns whatever submit yields for the task; that result holds every cached card that
	 * survives the expiry purge.
	 */
	public List<UserCard> loadAllUserCard() {
		return submit(new Callable<List<UserCard>>() {

			@Override
			public List<UserCard> call() throws Exception {
				// 7 * 24 * 3600 * 1000 is 604,800,000 ms, computed in int arithmetic without
				// overflow and then subtracted from the long clock.
				long expiredDt = System.currentTimeMillis() - 7 * 24 * 3600 * 1000;
				String selection = FIELD_LAST_REFRESH_DT + " < " + expiredDt;
				// Purging before the query keeps stale cards out of the result. Rows whose refresh
				// time is still 0, the default from upgradeTableToV20, are always older than the
				// cutoff and are removed here.
				mSQLiteDatabase.delete(getTableName(), selection, null);
				
				List<UserCard> userCards = new ArrayList<>();
				Cursor cursor = mSQLiteDatabase.query(getTableName(), null, null, null, null, null, null);
				// An empty table yields an empty list rather than null.
				while (cursor.moveToNext()) {
					int userId = cursor.getInt(cursor.getColumnIndex(FIELD_USER_ID));
					String userName = cursor.getString(cursor.getColumnIndex(FIELD_USER_NAME));
					int genderType = cursor.getInt(cursor.getColumnIndex(FIELD_USER_GENDER));
					int birthday = cursor.getInt(cursor.getColumnIndex(FIELD_USER_BIRTHDAY));
					String area = cursor.getString(cursor.getColumnIndex(FIELD_USER_AREA));
					String signature = cursor.getString(cursor.getColumnIndex(FIELD_USER_SIGNATURE));
					int avatarState = cursor.getInt(cursor.getColumnIndex(FIELD_USER_AVATAR_STATE));
					int voiceIntroState = cursor.getInt(cursor.getColumnIndex(FIELD_USER_VOICE_INTRO));
					int grade = cursor.getInt(cursor.getColumnIndex(FIELD_USER_GRADE));
					long wealth = cursor.getLong(cursor.getColumnIndex(FIELD_USER_EX_WEALTH));
					int lastLoginDT = cursor.getInt(cursor.getColumnIndex(FIELD_USER_EX_LAST_LOGIN_DT));
					int token = cursor.getInt(cursor.getColumnIndex(FIELD_TOKEN));
					int chatOpenState = cursor.getInt(cursor.getColumnIndex(FIELD_CHAT_OPEN_STATE));
					int callState = cursor.getInt(cursor.getColumnIndex(FIELD_CALL_STATE));
					int calleeCount = cursor.getInt(cursor.getColumnIndex(FIELD_CALLEE_COUNT));
					int calleeAnswerCount = cursor.getInt(cursor.getColumnIndex(FIELD_CALLEE_ANSWER_COUNT));
					int superAccount = cursor.getInt(cursor.getColumnIndex(FIELD_USER_SUPER_ACCOUNT));
					String labelSign = cursor.getString(cursor.getColumnIndex(FIELD_LABEL_SIGN));
					long lastRefreshDT = cursor.getLong(cursor.getColumnIndex(FIELD_LAST_REFRESH_DT));
					String relationInfo = cursor.getString(cursor.getColumnIndex(FIELD_RELATION_INFO));
					int charm = cursor.getInt(cursor.getColumnIndex(FIELD_CHARM));
					int contribute = cursor.getInt(cursor.getColumnIndex(FIELD_CONTRIBUTE));
					UserCard userCard=new UserCard(userId);
					userCard.setUserName(userName);
					userCard.setGenderType(genderType);
					userCard.setBirthday(birthday);
					userCard.setArea(area);
					userCard.setSignature(signature);
					userCard.setAvatarState(avatarState);
					userCard.setVoiceIntroState(voiceIntroState);
					// The user_grade column feeds onlineMinutes; saveUserCard writes
					// getOnlineMinutes back into the same column, so the two stay symmetric.
					userCard.setOnlineMinutes(grade);
					userCard.setWealth(wealth);
					userCard.setLastLoginDT(lastLoginDT);
					userCard.setToken(token);
					userCard.setChatOpenState(chatOpenState);
					userCard.setCallState(callState);
					userCard.setCalleeCount(calleeCount);
					userCard.setCalleeAnswerCount(calleeAnswerCount);
					userCard.setSuperAccount(superAccount);
					userCard.setLabelSign(labelSign);
					userCard.setLastRefreshDT(lastRefreshDT);
					// A null or empty relation column becomes an empty list, never null.
					userCard.setUserRelationList(relationJson(relationInfo));
					userCard.setCharm(charm);
					userCard.setContribute(contribute);
					userCards.add(userCard);
				}
				
				if (cursor != null) {
					cursor.close();
				}
				return userCards;
			}
		});
	}

	/**
	 * Returns null when no row matches userId. The per-row mapping matches loadAllUserCard, but no
	 * expiry purge runs here.
	 */
	public UserCard loadUserCard(final int userId) {
		return submit(new Callable<UserCard>() {

			@Override
			public UserCard call() throws Exception {
				UserCard userCard = null;
				String selection = FIELD_USER_ID + " = " + userId;
				Cursor cursor = mSQLiteDatabase.query(getTableName(), null, selection, null, null, null, null);
				// moveToNext instead of a loop, because the primary key allows at most one
				// matching row.
				if (cursor.moveToNext()) {
					String userName = cursor.getString(cursor.getColumnIndex(FIELD_USER_NAME));
					int genderType = cursor.getInt(cursor.getColumnIndex(FIELD_USER_GENDER));
					int birthday = cursor.getInt(cursor.getColumnIndex(FIELD_USER_BIRTHDAY));
					String area = cursor.getString(cursor.getColumnIndex(FIELD_USER_AREA));
					String signature = cursor.getString(cursor.getColumnIndex(FIELD_USER_SIGNATURE));
					int avatarState = cursor.getInt(cursor.getColumnIndex(FIELD_USER_AVATAR_STATE));
					int voiceIntroState = cursor.getInt(cursor.getColumnIndex(FIELD_USER_VOICE_INTRO));
					int grade = cursor.getInt(cursor.getColumnIndex(FIELD_USER_GRADE));
					long wealth = cursor.getLong(cursor.getColumnIndex(FIELD_USER_EX_WEALTH));
					int lastLoginDT = cursor.getInt(cursor.getColumnIndex(FIELD_USER_EX_LAST_LOGIN_DT));
					int token = cursor.getInt(cursor.getColumnIndex(FIELD_TOKEN));
					int chatOpenState = cursor.getInt(cursor.getColumnIndex(FIELD_CHAT_OPEN_STATE));
					int callState = cursor.getInt(cursor.getColumnIndex(FIELD_CALL_STATE));
					int calleeCount = cursor.getInt(cursor.getColumnIndex(FIELD_CALLEE_COUNT));
					int calleeAnswerCount = cursor.getInt(cursor.getColumnIndex(FIELD_CALLEE_ANSWER_COUNT));
					int superAccount = cursor.getInt(cursor.getColumnIndex(FIELD_USER_SUPER_ACCOUNT));
					String labelSign = cursor.getString(cursor.getColumnIndex(FIELD_LABEL_SIGN));
					long lastRefreshDT = cursor.getLong(cursor.getColumnIndex(FIELD_LAST_REFRESH_DT));
					String relationInfo = cursor.getString(cursor.getColumnIndex(FIELD_RELATION_INFO));
					int charm = cursor.getInt(cursor.getColumnIndex(FIELD_CHARM));
					int contribute = cursor.getInt(cursor.getColumnIndex(FIELD_CONTRIBUTE));
					userCard = new UserCard(userId);
					userCard.setUserName(userName);
					userCard.setGenderType(genderType);
					userCard.setBirthday(birthday);
					userCard.setArea(area);
					userCard.setSignature(signature);
					userCard.setAvatarState(avatarState);
					userCard.setVoiceIntroState(voiceIntroState);
					userCard.setOnlineMinutes(grade);
					userCard.setWealth(wealth);
					userCard.setLastLoginDT(lastLoginDT);
					userCard.setToken(token);
					userCard.setChatOpenState(chatOpenState);
					userCard.setCallState(callState);
					userCard.setCalleeCount(calleeCount);
					userCard.setCalleeAnswerCount(calleeAnswerCount);
					userCard.setLabelSign(labelSign);
					userCard.setSuperAccount(superAccount);
					userCard.setLastRefreshDT(lastRefreshDT);
					userCard.setUserRelationList(relationJson(relationInfo));
					userCard.setCharm(charm);
					userCard.setContribute(contribute);
				}
				
				if (cursor != null) {
					cursor.close();
				}
				return userCard;
			}
		});
	}

	/**
	 * A null card is ignored and no task is submitted.
	 */
	public void saveUserCard(final UserCard userCard) {
		if (userCard != null) {
			submit(new Runnable() {

				@Override
				public void run() {
					String selection = FIELD_USER_ID + " = " + userCard.getUserId();
					// The query is made only to count existing rows for this id, and that count
					// decides update versus insert.
					Cursor cursor = mSQLiteDatabase.query(getTableName(), null, selection, null, null, null, null);
					ContentValues cv = new ContentValues();
					cv.put(FIELD_USER_ID, userCard.getUserId());
					cv.put(FIELD_USER_NAME, userCard.getUserName());
					cv.put(FIELD_USER_GENDER, userCard.getGenderType());
					cv.put(FIELD_USER_BIRTHDAY, userCard.getBirthday());
					cv.put(FIELD_USER_AREA, userCard.getArea());
					cv.put(FIELD_USER_SIGNATURE, userCard.getSignature());
					cv.put(FIELD_USER_AVATAR_STATE, userCard.getAvatarState());
					cv.put(FIELD_USER_VOICE_INTRO, userCard.getVoiceIntroState());
					cv.put(FIELD_USER_GRADE, userCard.getOnlineMinutes());
					cv.put(FIELD_USER_EX_WEALTH, userCard.getWealth());
					cv.put(FIELD_USER_EX_LAST_LOGIN_DT, userCard.getLastLoginDT());
					cv.put(FIELD_CHAT_OPEN_STATE, userCard.getChatOpenState());
					cv.put(FIELD_CALL_STATE, userCard.getCallState());
					cv.put(FIELD_CALLEE_COUNT, userCard.getCalleeCount());
					cv.put(FIELD_CALLEE_ANSWER_COUNT, userCard.getCalleeAnswerCount());
					cv.put(FIELD_LABEL_SIGN, userCard.getLabelSign());
					cv.put(FIELD_TOKEN, userCard.getToken());
					cv.put(FIELD_USER_SUPER_ACCOUNT, userCard.getSuperAccount());
					cv.put(FIELD_LAST_REFRESH_DT, userCard.getLastRefreshDT());
					cv.put(FIELD_CHARM, userCard.getCharm());
					// relation_info is never put here. An update therefore keeps the stored
					// relation JSON, and an insert leaves it null, which later loads as an empty
					// relation list.
					cv.put(FIELD_CONTRIBUTE, userCard.getContribute());
					// The update touches only the columns in cv and the insert creates a new row.
					// Either way the card's current lastRefreshDT is stored, so a card saved with
					// 0 is purged by the next loadAllUserCard.
					if (cursor.getCount() > 0) {
						mSQLiteDatabase.update(getTableName(), cv, selection, null);
					} else {
						mSQLiteDatabase.insert(getTableName(), null, cv);
					}
					if (cursor != null) {
						cursor.close();
					}
				}
			});
		}
	}

	/**
	 * Replaces the whole stored relation list for userId. A null list submits nothing, and an
	 * empty list stores an empty array.
	 */
	public void insertRelation(final int userId,final List<UserRelationFriend> userFriendList) {
		if (userFriendList != null) {
			submit(new Runnable() {

				@Override
				public void run() {
					try {
						JSONObject jsonObject = new JSONObject();
						JSONArray jsonArray = new JSONArray();
						for (UserRelationFriend friend : userFriendList) {
							JSONObject jsonObj = UserCard.userRelationToJsonObj(friend);
							jsonArray.put(jsonObj);
						}
						// The array is wrapped under the relation_info key because relationJson
						// expects an object with that key, not a bare array.
						jsonObject.put(FIELD_RELATION_INFO, jsonArray);
						ContentValues cv =new ContentValues();
						cv.put(FIELD_RELATION_INFO, jsonObject.toString());
						// updateUserCard only updates an existing row, so if no card row exists
						// for userId nothing is stored.
						updateUserCard(userId, cv);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * Parses the relation column written by insertRelation. Null or empty input gives an empty
	 * list without any parsing.
	 */
	public ArrayList<UserRelationFriend> relationJson(String str) {
		ArrayList<UserRelationFriend> userRelationList = new ArrayList<>();
		if (!TextUtils.isEmpty(str)) {
			JSONObject json;
			try {
				json = new JSONObject(str);
				// getJSONArray throws when the key is missing or holds something other than an
				// array; the catch below then returns an empty list.
				JSONArray relationArray = json.getJSONArray(FIELD_RELATION_INFO);

				userRelationList = new ArrayList<>();
				for (int i = 0; i < relationArray.length(); i++) {
					UserRelationFriend friend = new UserRelationFriend();
					JSONObject jsonObj = relationArray.getJSONObject(i);
					// optInt and optString fall back to 0 and the empty string, so an entry
					// missing uid, rt or rr still becomes a friend with default values.
					friend.setRelationId(jsonObj.optInt("uid"));
					friend.setRelationType(jsonObj.optInt("rt"));
					friend.setRelationRemark(jsonObj.optString("rr"));
					userRelationList.add(friend);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// The list is reset so that entries parsed before the error are discarded; the
				// caller gets either the full list or nothing.
				userRelationList = new ArrayList<>();
			}
		}
		return userRelationList;
	}
	
	/**
	 * Changes only the columns present in cv for the row with userId. If no row matches, nothing
	 * changes, and no insert follows.
	 */
	public void updateUserCard(final int userId, final ContentValues cv) {
		submit(new Runnable() {
			
			@Override
			public void run() {
				String selection = FIELD_USER_ID + " = " + userId;
				mSQLiteDatabase.update(getTableName(),cv, selection, null);
			}
		});
	}
	
	@Override
	public void upgradeTableToV11(SQLiteDatabase db) {
		try {
			// Dropping and recreating the table discards every cached card, leaving an empty table
			// with the full current column set from createTable.
			db.execSQL("drop table " + getTableName());
			createTable(db);
		} catch (Exception e) {
			e.printStackTrace();
		}
		AppLogger.d(TAG, getTableName() + " upgrade from v9 to v10.");
	}
	
	@Override
	public void upgradeTableToV13(SQLiteDatabase db) {
		try {
			// The column is added with a default so existing rows read an empty label sign rather
			// than null. If the column already exists the exception is printed and the upgrade
			// goes on.
			db.execSQL("alter table " + getTableName() + " add column " + FIELD_LABEL_SIGN + " text default ''");
		} catch (Exception e) {
			e.printStackTrace();
		}
		AppLogger.d(TAG, getTableName() + " upgrade from v12 to v13.");
	}
	
	@Override
	public void upgradeTableToV19(SQLiteDatabase db) {
		try {
			db.execSQL("alter table " + getTableName() + " add column " + FIELD_USER_SUPER_ACCOUNT + " integer default 0");
		} catch (Exception e) {
			e.printStackTrace();
		}
		AppLogger.d(TAG, getTableName() + " upgrade from v18 to v19.");
	}
	
	@Override
	public void upgradeTableToV20(SQLiteDatabase db) {
		try {
			// Both columns share one try, so the relation_info column is added only if adding
			// last_refresh_dt succeeds.
			db.execSQL("alter table " + getTableName() + " add column " + FIELD_LAST_REFRESH_DT + " bigint default 0");
			db.execSQL("alter table " + getTableName() + " add column " + FIELD_RELATION_INFO + " text default ''");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		AppLogger.d(TAG, getTableName() + " upgrade from v19 to v20.");
	}
	
	@Override
	public void upgradeTableToV21(SQLiteDatabase db) {
		try {
			// As in the v20 step, contribute is added only when adding charm succeeds. The 0
			// defaults give existing rows numeric values when loaded.
			db.execSQL("alter table " + getTableName() + " add column " + FIELD_CHARM + " integer default 0");
			db.execSQL("alter table " + getTableName() + " add column " + FIELD_CONTRIBUTE + " integer default 0");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		AppLogger.d(TAG, getTableName() + " upgrade from v20 to v21.");
	}

}
