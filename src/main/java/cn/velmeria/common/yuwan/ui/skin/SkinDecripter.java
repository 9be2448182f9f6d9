/*
 * Describes a skin by a name plus an optional resource path, package and suffix; the no-argument
 * constructor yields the default skin with empty strings.
 */
package cn.velmeria.common.yuwan.ui.skin;

import android.text.TextUtils;

public class SkinDecripter {

    public static final String DEFAULT_SKIN_NAME = "default";
    String mName;
    String mResPath;
    String mResPkg;
    String mResSuffix;

    public SkinDecripter() {
        mName = DEFAULT_SKIN_NAME;
        mResPath = "";
        mResPkg = "";
        mResSuffix = "";
    }

    public SkinDecripter(String name, String resPath, String resPkg, String resSuffix) {
        mName = name;
        mResPath = resPath;
        mResPkg = resPkg;
        mResSuffix = resSuffix;
    }

    public String getName() {
        return mName;
    }

    public String getResPath() {
        return mResPath;
    }

    public String getResPkg() {
        return mResPkg;
    }

    public String getResSuffix() {
        return mResSuffix;
    }

    /**
     * Both the path and the package must be non-empty; the suffix plays no part.
     */
    public boolean isFromApk() {
        return !TextUtils.isEmpty(mResPath) && !TextUtils.isEmpty(mResPkg);
    }

    /**
     * Case-insensitive, so "DEFAULT" also matches; mName must not be null.
     */
    public boolean isDefault() {
        return mName.equalsIgnoreCase(DEFAULT_SKIN_NAME);
    }

}
