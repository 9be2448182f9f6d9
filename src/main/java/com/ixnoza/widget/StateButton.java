/*
 * Builds its background in code from a StateListDrawable and sets white text, so a background
 * given in XML attributes is replaced.
 */
package com.ixnoza.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.rensavel.R;

/**
 * 按状态变色的按钮: 普通 colorPrimary, 按下 colorPrimaryDark, 不可用时灰色.
 */
public class StateButton extends AppCompatButton {

    public StateButton(Context context) {
        this(context, null);
    }

    public StateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        StateListDrawable background = new StateListDrawable();
        // A StateListDrawable uses the first entry that matches, so disabled comes first and stays
        // grey even when pressed, and the empty set comes last as the fallback.
        background.addState(new int[]{-android.R.attr.state_enabled}, new ColorDrawable(Color.LTGRAY));
        background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(ContextCompat.getColor(context, R.color.colorPrimaryDark)));
        background.addState(new int[]{}, new ColorDrawable(ContextCompat.getColor(context, R.color.colorPrimary)));
        setBackgroundDrawable(background);
        setTextColor(Color.WHITE);
    }
}
