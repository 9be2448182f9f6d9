/*
 * Keeps banner and bazaar lists in static fields, shared by all callers for the life of the
 * process. The getters return the live lists, not copies.
 */
package com.rensavel.home.manager;

import cn.velmeria.lmkit.widget.picture_carousel.model.ADImageInfo;

import com.rensavel.home.model.BazaarInfo;

import java.util.ArrayList;
import java.util.List;

public class HomeManager {

    private static List<ADImageInfo> sBannerList = new ArrayList<>();
    private static List<BazaarInfo> sBazaarInfoList = new ArrayList<>();

    /**
     * Copies into the existing list, so a list returned earlier by getBannerList sees the new
     * contents.
     */
    public static void setBannerList(List<ADImageInfo> list) {
        sBannerList.clear();
        sBannerList.addAll(list);
    }

    public static List<ADImageInfo> getBannerList() {
        return sBannerList;
    }

    // Bazaar
    public static List<BazaarInfo> getBazaarInfoList() {
        return sBazaarInfoList;
    }

    public static void clearBazaarInfoList() {
        sBazaarInfoList.clear();
    }

    /**
     * Appends data to the end, after any records already added.
     */
    public static void addBazaarInfoList(List<BazaarInfo> data) {
        sBazaarInfoList.addAll(data);
    }

    /**
     * Replaces the list reference itself, so a list returned earlier by getBazaarInfoList no
     * longer reflects later changes.
     */
    public static void setBazaarInfoList(List<BazaarInfo> bazaarInfoList) {
        sBazaarInfoList = bazaarInfoList;
    }
}
