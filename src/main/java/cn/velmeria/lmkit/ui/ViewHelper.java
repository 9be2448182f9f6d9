/*
 * Converts dp to pixels by screen density, rounding to the nearest pixel; for example, 3dp at
 * density 1.5 gives 5.
 */
package cn.velmeria.lmkit.ui;

import android.content.Context;

public class ViewHelper {

    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getDefaultDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
