/*
 * Keeps server-related settings in one shared SettingsObject stored under the file name
 * "server_settings"; each static getter and setter passes its key and value straight to that
 * object.
 */
package cn.velmeria.common.yuwan.config.sharedprefs;

import cn.velmeria.common.yuwan.utils.AppUtils;

/**
 * Description : 服务器相关配置
 */
public class ServerSettings {
	private static final String FILE_NAME = "server_settings";
	/**
	 * Built once, when the class is first used, from AppUtils.getContext(); every getter and
	 * setter below shares this instance.
	 */
	private static SettingsObject mSettings = new SettingsObject(AppUtils.getContext(), FILE_NAME);

	public static int getInt(String key, int defValue) {
		return mSettings.getInt(key, defValue);
	}

	public static long getLong(String key, long defValue) {
		return mSettings.getLong(key, defValue);
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return mSettings.getBoolean(key, defValue);
	}

	public static String getString(String key, String defValue) {
		return mSettings.getString(key, defValue);
	}

	public static void setInt(String key, int value) {
		mSettings.setInt(key, value);
	}

	public static void setLong(String key, long value) {
		mSettings.setLong(key, value);
	}

	public static void setBoolean(String key, boolean value) {
		mSettings.setBoolean(key, value);
	}

	public static void setString(String key, String value) {
		mSettings.setString(key, value);
	}
}
