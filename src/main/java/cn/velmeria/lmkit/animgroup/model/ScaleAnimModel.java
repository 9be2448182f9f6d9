/*
 * Carries the from and to scale factors for an X/Y scale animation, on top of the shared settings
 * in BaseAnimModel. AnimObjectAnim.scaleAnim animates the view's scaleX and scaleY between these
 * values.
 */
package cn.velmeria.lmkit.animgroup.model;

/**
 * 缩放动画配置
 */

public class ScaleAnimModel extends BaseAnimModel {

    /**
     * Missing or unparseable attributes become 0, which scales the view down to nothing.
     */
    private float mFromXScale;
    private float mFromYScale;
    private float mToXScale;
    private float mToYScale;

    public float getFromXScale() {
        return mFromXScale;
    }

    public void setFromXScale(float fromXScale) {
        this.mFromXScale = fromXScale;
    }

    public float getFromYScale() {
        return mFromYScale;
    }

    public void setFromYScale(float fromYScale) {
        this.mFromYScale = fromYScale;
    }

    public float getToXScale() {
        return mToXScale;
    }

    public void setToXScale(float toXScale) {
        this.mToXScale = toXScale;
    }

    public float getToYScale() {
        return mToYScale;
    }

    public void setToYScale(float toYScale) {
        this.mToYScale = toYScale;
    }

    @Override
    public String toString() {
        // Appends the base settings through super.toString() so that a log line shows everything
        // in one entry.
        return "ScaleAnimModel{" +
                "mFromXScale=" + mFromXScale +
                ", mFromYScale=" + mFromYScale +
                ", mToXScale=" + mToXScale +
                ", mToYScale=" + mToYScale +
                ", mBaseModel=" + super.toString() +
                '}';
    }
}
