package cn.velmeria.lmkit.ui;

import android.content.Context;
import android.view.ContextThemeWrapper;

public class ViewCompat {

    /**
     * Wraps the context in the light Holo theme, the same one DialogUtil.showDatePicker uses.
     */
    public static Context getLightContextThemeWrapper(Context context) {
        return new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light);
    }
}
