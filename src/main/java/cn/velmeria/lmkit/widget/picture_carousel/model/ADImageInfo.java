/*
 * Serializable data holder for one carousel entry, with plain getters and setters and no
 * validation. The carousel reads only two fields: the image url, which it parses to load the
 * picture, and the link url, which it hands to its click listener.
 */
package cn.velmeria.lmkit.widget.picture_carousel.model;

import java.io.Serializable;

/**
 * 精选 - 轮播图片控件 - 分类模型
 */

public class ADImageInfo implements Serializable {
    private int mAdImageId;
    private String mUrl;        // 图片地址
    private String mImageName;

    private String mContentUrl;
    /**
     * Passed unchanged to OnCarouseClickListener when this entry's image is tapped.
     */
    private String mlinkUrl;

    public int getAdImageId() {
        return mAdImageId;
    }

    public void setAdImageId(int adImageId) {
        this.mAdImageId = adImageId;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public String getImageName() {
        return mImageName;
    }

    public void setImageName(String imageName) {
        this.mImageName = imageName;
    }

    public String getContentUrl() { return mContentUrl; }

    public void setContentUrl(String contentUrl) { this.mContentUrl = contentUrl; }

    public String getlinkUrl() { return mlinkUrl; }

    public void setlinkUrl(String mlinkUrl) { this.mlinkUrl = mlinkUrl; }
}
