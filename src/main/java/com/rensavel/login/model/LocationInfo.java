/*
 * Holds a location's integer id and name as a Serializable value, so it can be passed in a Bundle
 * or an Intent. Constructors take either or both values, and any field not given stays at 0 or
 * null. The setters allow either value to change later.
 */
package com.rensavel.login.model;

import java.io.Serializable;

public class LocationInfo implements Serializable {

    private int mLocationID;
    private String mLocationName;

    public LocationInfo() {

    }

    public LocationInfo(int locationID) {
        mLocationID = locationID;
    }

    public LocationInfo(String locationName) {
        mLocationName = locationName;
    }

    public LocationInfo(int locationID, String locationName) {
        mLocationID = locationID;
        mLocationName = locationName;
    }

    public int getLocationID() {
        return mLocationID;
    }

    public void setLocationID(int locationID) {
        mLocationID = locationID;
    }

    public String getLocationName() {
        return mLocationName;
    }

    public void setLocationName(String locationName) {
        mLocationName = locationName;
    }
}
