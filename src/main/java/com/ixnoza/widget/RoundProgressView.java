/*
 * Stacks a spinning ProgressBar above a dark grey label, centred; show sets the label and makes
 * the whole view visible, while dismiss sets it GONE so it takes no layout space. Only the XML
 * constructor exists.
 */
package com.ixnoza.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 圆形加载进度: show(文字) 显示转圈和提示文字, dismiss() 隐藏.
 */
public class RoundProgressView extends LinearLayout {

    private TextView mLabelView;

    public RoundProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        addView(new ProgressBar(context));
        mLabelView = new TextView(context);
        mLabelView.setTextColor(Color.DKGRAY);
        addView(mLabelView);
    }

    public void show(String label) {
        mLabelView.setText(label);
        setVisibility(VISIBLE);
    }

    public void dismiss() {
        setVisibility(GONE);
    }
}
