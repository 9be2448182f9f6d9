/*
 * Alpha animation settings: the start and end opacity, kept alongside the shared base animation
 * fields.
 */
package cn.velmeria.lmkit.animgroup.model;

/**
 * 透明度动画配置
 */

public class AlphaAnimModel extends BaseAnimModel {

    /**
     * Values for the view's alpha, from 0 (transparent) to 1 (opaque).
     */
    private float mFromAlpha;
    private float mToAlpha;

    public float getFromAlpha() {
        return mFromAlpha;
    }

    public void setFromAlpha(float fromAlpha) {
        this.mFromAlpha = fromAlpha;
    }

    public float getToAlpha() {
        return mToAlpha;
    }

    public void setToAlpha(float toAlpha) {
        this.mToAlpha = toAlpha;
    }

    @Override
    public String toString() {
        // Appends the base class's toString, so a log shows both levels.
        return "AlphaAnimModel{" +
                "mFromAlpha=" + mFromAlpha +
                ", mToAlpha=" + mToAlpha +
                ", mBaseModel=" + super.toString() +
                '}';
    }
}
