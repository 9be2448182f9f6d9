/*
 * Immutable home-page notice holding a title and the link it opens, both fixed in the constructor.
 */
package com.rensavel.home.model;

/**
 * 首页公告（标题、链接）
 */

public class ADContentMsg {

    private String mTitle;
    private String mLinkUrl;

    public ADContentMsg(String title, String linkUrl) {
        mTitle = title;
        mLinkUrl = linkUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getLinkUrl() {
        return mLinkUrl;
    }
}
