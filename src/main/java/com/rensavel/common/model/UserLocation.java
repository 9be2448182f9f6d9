/*
 * Mutable five-level address, from province down to building, with each level a separate string
 * that stays null until its setter is called. No level is checked against the one above it, so any
 * combination can be stored.
 */
package com.rensavel.common.model;

/**
 * 用户位置（省、市、县、村/小区、楼栋）
 */

public class UserLocation extends BaseData {

    private String mProvince;
    private String mCity;
    private String mCounty;
    private String mVillage;
    private String mBuilding;

    public String getProvince() {
        return mProvince;
    }

    public void setProvince(String province) {
        mProvince = province;
    }

    public String getCity() {
        return mCity;
    }

    public void setCity(String city) {
        mCity = city;
    }

    public String getCounty() {
        return mCounty;
    }

    public void setCounty(String county) {
        mCounty = county;
    }

    public String getVillage() {
        return mVillage;
    }

    public void setVillage(String village) {
        mVillage = village;
    }

    public String getBuilding() {
        return mBuilding;
    }

    public void setBuilding(String building) {
        mBuilding = building;
    }
}
