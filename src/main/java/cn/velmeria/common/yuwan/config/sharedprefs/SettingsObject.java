/*
 * A thin wrapper over one SharedPreferences file. Reads pass the caller's default straight
 * through. Each setter opens its own editor and saves with apply().
 */
package cn.velmeria.common.yuwan.config.sharedprefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Description : 一个SharedPreferences文件的读写
 */
public class SettingsObject {
	private final SharedPreferences mPrefs;

	public SettingsObject(Context context, String fileName) {
		// MODE_PRIVATE restricts the file to this app.
		mPrefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}

	public int getInt(String key, int defValue) {
		return mPrefs.getInt(key, defValue);
	}

	public long getLong(String key, long defValue) {
		return mPrefs.getLong(key, defValue);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return mPrefs.getBoolean(key, defValue);
	}

	public String getString(String key, String defValue) {
		return mPrefs.getString(key, defValue);
	}

	public void setInt(String key, int value) {
		// apply() updates memory at once and writes to disk in the background, so a read straight
		// after returns the new value.
		mPrefs.edit().putInt(key, value).apply();
	}

	public void setLong(String key, long value) {
		mPrefs.edit().putLong(key, value).apply();
	}

	public void setBoolean(String key, boolean value) {
		mPrefs.edit().putBoolean(key, value).apply();
	}

	public void setString(String key, String value) {
		mPrefs.edit().putString(key, value).apply();
	}
}
