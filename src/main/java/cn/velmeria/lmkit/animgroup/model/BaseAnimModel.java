/*
 * Holds the settings shared by every single animation: total duration, fill mode, repeat count and
 * mode, easing, and start delay. AnimGroupXmlParser.getBaseAnimModel fills these from a tag's
 * attributes. AnimObjectAnim.setParams then turns them into ObjectAnimator settings.
 */
package cn.velmeria.lmkit.animgroup.model;

import java.io.Serializable;

/**
 * 动画通用配置
 */

public class BaseAnimModel implements Serializable {

    /**
     * This is the total time across all cycles; setParams divides it by mRepeatCount when that is
     * above 0.
     */
    protected long mDuration;/** 动画的总时长*/
    /**
     * The parser sets -1 when the attribute is present but is neither "forwards" nor "backwards".
     * AnimObjectAnim never reads this field.
     */
    protected int mFillMode = 1;/** 执行模式:1:forwards,2:backwards*/
    /**
     * Holds the raw XML value. setParams subtracts one before passing it to the animator.
     */
    protected int mRepeatCount = 0;/**每个动画循环播放次数*/
    /**
     * The field defaults to 0, but the parser always writes 1 or 2. These values go straight to
     * ObjectAnimator.setRepeatMode, where 1 and 2 are RESTART and REVERSE.
     */
    protected int mRepeatMode;/**执行模式:1:restart,2:reverse*/
    /**
     * setParams picks a matching interpolator for 0 to 3. Any other value leaves the animator's
     * interpolator unchanged.
     */
    protected int mEasingFunction;/**执行模式:0:linear/default, 1:easeIn, 2:easeOut, 3:easeInOut*/
    /**
     * Read from the XML "beginTime" attribute and used as the animator's start delay.
     */
    protected long mStartOffset;/**动画延迟执行时间*/

    public long getDuration() {
        return mDuration;
    }

    public void setDuration(long duration) {
        this.mDuration = duration;
    }

    public int getFillMode() {
        return mFillMode;
    }

    public void setFillMode(int fillMode) {
        this.mFillMode = fillMode;
    }

    public int getRepeatCount() {
        return mRepeatCount;
    }

    public void setRepeatCount(int repeatCount) {
        this.mRepeatCount = repeatCount;
    }

    public int getRepeatMode() {
        return mRepeatMode;
    }

    public void setRepeatMode(int repeatMode) {
        this.mRepeatMode = repeatMode;
    }

    public int getEasingFunction() {
        return mEasingFunction;
    }

    public void setEasingFunction(int easingFunction) {
        this.mEasingFunction = easingFunction;
    }

    public long getStartOffset() {
        return mStartOffset;
    }

    public void setStartOffset(long startOffset) {
        this.mStartOffset = startOffset;
    }

    @Override
    public String toString() {
        return "BaseAnimModel{" +
                "mDuration=" + mDuration +
                ", mFillMode=" + mFillMode +
                ", mRepeatCount=" + mRepeatCount +
                ", mRepeatMode=" + mRepeatMode +
                ", mEasingFunction=" + mEasingFunction +
                ", mStartOffset=" + mStartOffset +
                '}';
    }
}
