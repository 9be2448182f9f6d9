/*
 * A static shortcut for reading the package name from a context.
 */
package cn.velmeria.lmkit.device;

import android.content.Context;

public class PackageHelper {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
