/*
 * Result of parsing one animation XML document. It pairs the frame images with the group of
 * property animations. AnimGroupXmlParser.parse is what builds it.
 */
package cn.velmeria.lmkit.animgroup.model;

import java.io.Serializable;
import java.util.List;

/**
 *  帧动画配置提取实体类
 */

public class XmlAnimModel implements Serializable{

    /**
     * Frames are kept in the order their "image" tags appear. AnimObjectAnim.getAnimationDrawable
     * turns them into an AnimationDrawable.
     */
    private List<ImageModel> mImageModelList;/** 动画素材和时长*/
    /**
     * Includes the list of property animation models as well as the group's repeat settings.
     */
    private AnimationGroupModel mAnimationGroupModel;/** 动画组配置*/

    public List<ImageModel> getImageModelList() {
        return mImageModelList;
    }

    public void setImageModelList(List<ImageModel> imageModelList) {
        this.mImageModelList = imageModelList;
    }

    public AnimationGroupModel getAnimationGroupModel() {
        return mAnimationGroupModel;
    }

    public void setAnimationGroupModel(AnimationGroupModel animationGroupModel) {
        this.mAnimationGroupModel = animationGroupModel;
    }

    @Override
    public String toString() {
        return "XmlAnimModel{" +
                "mImageModelList=" + mImageModelList +
                ", mAnimationGroupModel=" + mAnimationGroupModel +
                '}';
    }
}
