/*
 * Holds the group-level settings for an animation set: how many times the whole set repeats, how
 * it repeats, and the list of individual animation models. AnimGroupXmlParser fills one instance
 * from the document's "animation" tag and its child tags, then attaches it to an XmlAnimModel.
 */
package cn.velmeria.lmkit.animgroup.model;

import java.io.Serializable;
import java.util.List;

/**
 * 动画支持配置
 */

public class AnimationGroupModel implements Serializable {

    /**
     * The parser stores one less than the XML repeatCount when that value is 1 or more, so
     * repeatCount="3" is stored as 2; values of 0 or below are stored unchanged.
     */
    private int mRepeatCount=0;/**动画循环播放次数*/
    private int mRepeatModel=1;/**循环模式:1:restart,2:reverse*/
    private List<BaseAnimModel> mAnimModelList;
    /**
     * The parser always sets this to the same value as mRepeatCount. It is left out of toString.
     */
    private int mRepeatTempCount = 0;/**动画循环播放次数的临时计数*/

    public int getRepeatCount() {
        return mRepeatCount;
    }

    public void setRepeatCount(int repeatCount) {
        this.mRepeatCount = repeatCount;
    }

    public int getRepeatModel() {
        return mRepeatModel;
    }

    public void setRepeatModel(int repeatModel) {
        this.mRepeatModel = repeatModel;
    }

    public List<BaseAnimModel> getAnimModelList() {
        return mAnimModelList;
    }

    public void setAnimModelList(List<BaseAnimModel> animModelList) {
        this.mAnimModelList = animModelList;
    }

    public int getRepeatTempCount() {
        return mRepeatTempCount;
    }

    public void setRepeatTempCount(int repeatTempCount) {
        this.mRepeatTempCount = repeatTempCount;
    }

    @Override
    public String toString() {
        return "AnimationGroupModel{" +
                "mRepeatCount=" + mRepeatCount +
                ", mRepeatModel=" + mRepeatModel +
                ", mAnimModelList=" + mAnimModelList +
                '}';
    }
}
