/*
 * Pull indicator that ignores small downward drags. It sums the y offsets passed to setOffset
 * since the last press, and until that sum reaches the platform touch slop it reports zero for a
 * downward offset. Negative offsets pass through at once.
 */
package cn.velmeria.lmkit.widget.ultraptr;

import android.view.ViewConfiguration;

import cn.velmeria.common.yuwan.utils.AppUtils;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class DebouncePtrIndicator extends PtrIndicator {
    private int mDebounce;
    private float mTotalOffsetY;

    public DebouncePtrIndicator() {
        ViewConfiguration conf = ViewConfiguration.get(AppUtils.getContext());
        mDebounce = conf.getScaledTouchSlop();
    }

    @Override
    public void onPressDown(float x, float y) {
        super.onPressDown(x, y);
        mTotalOffsetY = 0;
    }

    @Override
    protected void setOffset(float x, float y) {
        super.setOffset(x, y);
        mTotalOffsetY += y;
    }

    @Override
    public float getOffsetY() {
        return super.getOffsetY() < 0||mTotalOffsetY>=mDebounce?super.getOffsetY():0;
    }
}
