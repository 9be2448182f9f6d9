/*
 * Wraps a SettingsObject on the file "config": values go in as Boolean or String and come back
 * typed like the default.
 */
package com.ixnoza.utils;

import android.content.Context;

import cn.velmeria.common.yuwan.config.sharedprefs.SettingsObject;

/**
 * SharedPreferences 读写工具：按默认值（或写入值）的类型存取 Boolean 或 String
 */
public class SPUtil {

    /**
     * 保存的文件名
     */
    private static final String FILE_NAME = "config";

    private SettingsObject mSettings;

    public SPUtil(Context context) {
        mSettings = new SettingsObject(context, FILE_NAME);
    }

    /**
     * 写入数据，Boolean 按布尔值存，其余按字符串存
     */
    public void setParams(String key, Object value) {
        if (value instanceof Boolean) {
            mSettings.setBoolean(key, (Boolean) value);
        } else {
            // Other types are stored as text, so an Integer written here reads back as a String.
            mSettings.setString(key, value == null ? null : value.toString());
        }
    }

    /**
     * 读取数据，没有时返回默认值
     */
    public Object getParams(String key, Object defaultObject) {
        if (defaultObject instanceof Boolean) {
            return mSettings.getBoolean(key, (Boolean) defaultObject);
        }
        // Any default that is not a Boolean is cast to String, so it must be a String or null.
        return mSettings.getString(key, (String) defaultObject);
    }
}
