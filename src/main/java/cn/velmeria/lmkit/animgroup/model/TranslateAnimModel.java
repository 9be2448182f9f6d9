/*
 * Carries the from and to offsets for an X/Y move animation, on top of the shared settings in
 * BaseAnimModel. AnimObjectAnim.transAnim animates the view's translationX and translationY
 * between these values.
 */
package cn.velmeria.lmkit.animgroup.model;

/**
 * 移动动画配置
 */

public class TranslateAnimModel extends BaseAnimModel {

    /**
     * These are absolute translation values, not offsets from the current position. A missing or
     * unparseable attribute becomes 0, meaning no offset.
     */
    private float mFromXDelta;
    private float mFromYDelta;
    private float mToXDelta;
    private float mToYDelta;

    public float getFromXDelta() {
        return mFromXDelta;
    }

    public void setFromXDelta(float fromXDelta) {
        this.mFromXDelta = fromXDelta;
    }

    public float getFromYDelta() {
        return mFromYDelta;
    }

    public void setFromYDelta(float fromYDelta) {
        this.mFromYDelta = fromYDelta;
    }

    public float getToXDelta() {
        return mToXDelta;
    }

    public void setToXDelta(float toXDelta) {
        this.mToXDelta = toXDelta;
    }

    public float getToYDelta() {
        return mToYDelta;
    }

    public void setToYDelta(float toYDelta) {
        this.mToYDelta = toYDelta;
    }

    @Override
    public String toString() {
        // Appends the base settings through super.toString() so that a log line shows everything
        // in one entry.
        return "TranslateAnimModel{" +
                "mFromXDelta=" + mFromXDelta +
                ", mFromYDelta=" + mFromYDelta +
                ", mToXDelta=" + mToXDelta +
                ", mToYDelta=" + mToYDelta +
                ", mBaseModel=" + super.toString() +
                '}';
    }
}
