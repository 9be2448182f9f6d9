/*
 * Mutable record of one marketplace supply or demand post: its text, when and by whom it was
 * added, a link, the poster's avatar and location, and a list of image addresses. Every field is
 * kept as given, with no parsing or checks.
 */
package com.rensavel.home.model;

import java.util.List;

/**
 * 集市供求信息
 */

public class BazaarInfo {

    private String mTitle;
    private String mContent;
    private String mAddTime;
    private String mUserName;
    private String mLinkUrl;
    private String mUserAvatar;
    /**
     * A single display string, not a structured UserLocation.
     */
    private String mUserLocation;
    /**
     * 图片地址列表
     */
    private List<String> mImg;

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public String getAddTime() {
        return mAddTime;
    }

    public void setAddTime(String addTime) {
        mAddTime = addTime;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

    public String getLinkUrl() {
        return mLinkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        mLinkUrl = linkUrl;
    }

    public String getUserAvatar() {
        return mUserAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        mUserAvatar = userAvatar;
    }

    public String getUserLocation() {
        return mUserLocation;
    }

    public void setUserLocation(String userLocation) {
        mUserLocation = userLocation;
    }

    public List<String> getImg() {
        return mImg;
    }

    public void setImg(List<String> img) {
        // Keeps the caller's list itself, so later changes to that list show through getImg.
        mImg = img;
    }
}
