/*
 * Rotation animation settings: the start and end angles plus a pivot point, kept alongside the
 * shared base animation fields.
 */
package cn.velmeria.lmkit.animgroup.model;

/**
 * 旋转动画配置
 */

public class RotateAnimModel extends BaseAnimModel {

    /**
     * Degrees for the view's rotation. The pivots are fractions of the view's size: 0.5 is the
     * centre.
     */
    private float mFromDegrees;
    private float mToDegrees;
    /**
     * Like every field here, the pivot is 0 until set, and nothing checks that it stays within 0
     * to 1.
     */
    private float mPivotX;
    private float mPivotY;

    public float getFromDegrees() {
        return mFromDegrees;
    }

    public void setFromDegrees(float fromDegrees) {
        this.mFromDegrees = fromDegrees;
    }

    public float getToDegrees() {
        return mToDegrees;
    }

    public void setToDegrees(float toDegrees) {
        this.mToDegrees = toDegrees;
    }

    public float getPivotX() {
        return mPivotX;
    }

    public void setPivotX(float pivotX) {
        this.mPivotX = pivotX;
    }

    public float getPivotY() {
        return mPivotY;
    }

    public void setPivotY(float pivotY) {
        this.mPivotY = pivotY;
    }

    @Override
    public String toString() {
        // Lists the four rotation fields, then the base fields from super.toString().
        return "RotateAnimModel{" +
                "mFromDegrees=" + mFromDegrees +
                ", mToDegrees=" + mToDegrees +
                ", mPivotX=" + mPivotX +
                ", mPivotY=" + mPivotY +
                ", mBaseModel=" + super.toString() +
                '}';
    }
}
