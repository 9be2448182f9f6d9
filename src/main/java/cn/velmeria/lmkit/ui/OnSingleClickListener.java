/*
 * Click listener that drops clicks arriving within a set number of milliseconds of the last
 * accepted one, 2000 by default. onClick is final, so subclasses implement onSingleClick instead,
 * and wrap adapts an existing listener.
 */
package cn.velmeria.lmkit.ui;

import android.view.View;

import cn.velmeria.lmkit.debug.AppLogger;

/**
 * 防止重复点击 监听
 */
public abstract class OnSingleClickListener implements View.OnClickListener {
    private int mInterval;
    /**
     * Starting at zero lets the first click through, since the current time is far above any
     * interval.
     */
    private long mLastClickTime = 0;

    public OnSingleClickListener(int interval) {
        this.mInterval = interval;
    }

    public OnSingleClickListener() {
        this(2000);
    }

    @Override
    public final void onClick(View v) {
        long time = System.currentTimeMillis();
        AppLogger.i("OnSingleClickListener", "current:" + time);
        AppLogger.i("OnSingleClickListener", "mLastClickTime:" + mLastClickTime);
        // Strictly greater, so with interval 2000 a click exactly 2000 ms later is ignored; only
        // accepted clicks update the time, so ignored taps don't extend the window.
        if (time - mLastClickTime > mInterval) { // 超过最小间隔 视为新的，效有的点击
            mLastClickTime = time;
            onSingleClick(v);
        }
    }

    public abstract void onSingleClick(View v);

    /**
     * 包装
     */
    public static View.OnClickListener wrap(int interval, final View.OnClickListener listener) {
        // The wrapped listener gets the same debounce and is called without a null check.
        return new OnSingleClickListener(interval) {
            @Override
            public void onSingleClick(View v) {
                AppLogger.i("OnSingleClickListener", "interval:");
                listener.onClick(v);
            }
        };
    }
}
