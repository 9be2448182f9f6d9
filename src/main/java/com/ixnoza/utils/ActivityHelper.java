/*
 * Hides the soft keyboard for an Activity's window; the context is cast to Activity, so any other
 * context throws ClassCastException.
 */
package com.ixnoza.utils;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public class ActivityHelper {

    public static void hideSoftView(Context context){
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(((Activity) context).getWindow().getDecorView().getWindowToken(), 0);
    }
}
