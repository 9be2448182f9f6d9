/*
 * A serializable description of one animation frame: its duration and image file name, with plain
 * getters and setters.
 */
package cn.velmeria.lmkit.animgroup.model;

import java.io.Serializable;

/**
 * 帧动画的一帧: 图片文件和时长
 */

public class ImageModel implements Serializable {

    /**
     * A plain int with no range check; it is 0 until set.
     */
    private int mDuration;/** 帧时长, 毫秒*/
    private String mImgName;/** 图片文件路径*/

    public int getDuration() {
        return mDuration;
    }

    public void setDuration(int duration) {
        this.mDuration = duration;
    }

    public String getImgName() {
        return mImgName;
    }

    public void setImgName(String imgName) {
        this.mImgName = imgName;
    }

    @Override
    public String toString() {
        return "ImageModel{" +
                "mDuration=" + mDuration +
                ", mImgName='" + mImgName + '\'' +
                '}';
    }
}
