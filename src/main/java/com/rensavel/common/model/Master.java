/*
 * Holds the signed-in user's profile: id, password, avatar, name, role type, paid state, village,
 * region, print header and footer, estate count, gender and a nested UserLocation. The two
 * constructors fill different subsets of the fields. Everything else is set through plain getters
 * and setters. MasterManager keeps a single shared instance and reads it to build display text.
 */
package com.rensavel.common.model;

/**
 * 用户（物业）数据
 */

public class Master {

    /**
     * Province, city and county are set by their setters or by the avatar constructor.
     */
    private String mCity;
    /**
     * County, like city and province, is only set by setCounty or the second constructor. The
     * first constructor leaves it null.
     */
    private String mCounty;
    private String mProvince;
    /**
     * Print header text. It is set only through setPrinthead, because neither constructor touches
     * it.
     */
    private String printhead;
    private String printtail;

    public String getPrinthead() {
        return printhead;
    }

    public void setPrinthead(String printhead) {
        this.printhead = printhead;
    }

    public String getPrinttail() {
        return printtail;
    }

    public void setPrinttail(String printtail) {
        this.printtail = printtail;
    }
    private String mUserId;

    private String mUserPwd;
    private String mAvatar;
    private String mUserName;
    private String mUserJob;
    private String mUserVolunteer;
    /**
     * Paid state is a String. It is set only by the first constructor and setUserpaidstate.
     */
    private String mUserpaidstate;
    private String mUserVillage;
    /**
     * Village id is set only by the first constructor, since there is no setter for it. Instances
     * made with the second constructor or the empty one return null here.
     */
    private String mUserVillageId;
    /**
     * Estate count is stored as text. MasterManager.getMasterEstateNum puts it directly into a
     * sentence such as "本小区 120人".
     */
    private String mEstatenum;
    /**
     * Role code. MasterManager maps 1 to 9 to labels. The default of 0 matches none of them.
     */
    private int mUserType;
    private int mGender;
    /**
     * Created eagerly, so getUserLocation is non-null unless setUserLocation(null) is called. The
     * second constructor relies on this when it sets the building.
     */
    private UserLocation mUserLocation = new UserLocation();

    private int mPageindex;

    public String getEstatenum() {
        return mEstatenum;
    }

    public void setEstatenum(String estatenum) {
        mEstatenum = estatenum;
    }


    public Master() {
    }

    /**
     * Fills role, paid state, name, village, volunteer, village id and estate count. Avatar,
     * region fields and location details keep their defaults.
     */
    public Master(String userId, String userPwd, int userType,String userPaidstate,String userName,String village ,String volunteer,String villageId,String estatenum) {
        mUserId = userId;
        mUserPwd = userPwd;
        mUserType = userType;
        mUserpaidstate = userPaidstate;
        mUserName=userName;
        mUserVillage=village;
        mUserVolunteer=volunteer;
        mUserVillageId=villageId;
        mEstatenum=estatenum;
    }
    /**
     * Fills avatar and region fields. The building goes into the pre-created UserLocation rather
     * than a new one. User type, paid state, volunteer, village id and estate count keep their
     * defaults (0 or null).
     */
    public Master(String userId, String userPwd, String avatar, String userName,String province,String city,String county,String village,String building) {
        mUserId = userId;
        mUserPwd = userPwd;
        mAvatar = avatar;
        mUserName=userName;
        mProvince = province;
        mCity = city;
        mCounty = county;
        mUserVillage = village;
        mUserLocation.setBuilding(building);
    }
    public String getUserName() {
        return mUserName;
    }

    public int getPageindex() {
        return mPageindex;
    }

    public void setPageindex(int pageindex) {
        mPageindex = pageindex;
    }

    public void setUserName(String userName) {
        this.mUserName = userName;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public String getUserPwd() {
        return mUserPwd;
    }

    public void setUserPwd(String userPwd) {
        mUserPwd = userPwd;
    }

    public String getAvatar() {
        return mAvatar;
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    public  int getUserType() {
        return mUserType;
    }

    public void setUserType(int userType) {
        mUserType = userType;
    }

    public String getUserVolunteer() {
        return mUserVolunteer;
    }

    public void setUserVolunteer(String userVolunteer) {
        mUserVolunteer = userVolunteer;
    }

    public int getGender() {
        return mGender;
    }

    public void setGender(int gender) {
        mGender = gender;
    }

    public String getUserJob() {
        return mUserJob;
    }

    public void setUserJob(String userJob) {
        mUserJob = userJob;
    }

    public UserLocation getUserLocation() {
        return mUserLocation;
    }

    public void setUserLocation(UserLocation userLocation) {
        mUserLocation = userLocation;
    }

    public String getUserpaidstate() {
        return mUserpaidstate;
    }

    public void setUserpaidstate(String userpaidstate) {
        mUserpaidstate = userpaidstate;
    }

    public String getUserVillage() {
        return mUserVillage;
    }

    public String getUserVillageId() {
        return mUserVillageId;
    }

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

    public void setUserVillage(String userVillage) {
        mUserVillage = userVillage;
    }
}
