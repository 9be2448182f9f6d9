/*
 * Keeps one shared Master in a static field and turns its values into ready-to-show text.
 * setMaster replaces the instance that every static getter reads. Until it is called, the getters
 * read an empty Master and return null, 0 or fallback text. Nothing here synchronizes access to
 * the shared field.
 */
package com.rensavel.common.model;

/**
 * 用户（物业）数据管理
 */

public class MasterManager {

    /**
     * Starts as an empty Master rather than null, so the getters work before setMaster runs.
     */
    private static Master sMaster = new Master();

    public static void setMaster(Master master) {
        sMaster = master;
    }

    public static Master getMaster() {
        return sMaster;
    }
    public static String getMasterId() {
        return sMaster.getUserId();
    }
    public static String getMasterName() {
        return sMaster.getUserName();
    }
    /**
     * Returns "" instead of null, so callers can use the result directly as text.
     */
    public static String getMasterAvatar() {
        return sMaster.getAvatar()!=null?sMaster.getAvatar():"";
    }

    /**
     * Picks the prefix from the role code. For example, type 5 with estate count "120" gives "本村
     * 120人", and type 8 gives "本校 120人". Codes outside 1 to 9, including the default 0, give "".
     */
    public static String getMasterEstateNum() {
        String str = "";
        switch (sMaster.getUserType()){
            case 1:
            case 2:
            case 3:
            case 4:
            case 6:
                str = "本小区 "+sMaster.getEstatenum()+"人";
                break;
            case 5:
                str = "本村 "+sMaster.getEstatenum()+"人";
                break;
            case 7:
            case 8:
            case 9:
                str = "本校 "+sMaster.getEstatenum()+"人";
                break;
        }
        return str;
    }


    /**
     * Writes into the current shared instance. After a later setMaster, the new instance does not
     * carry this avatar.
     */
    public static void setMasterAvatar(String avatarUrl){
        if(sMaster!=null){
            sMaster.setAvatar(avatarUrl);
        }
    }
    public static UserLocation getMasterLocation() {
        return sMaster.getUserLocation();
    }
    public static String getMasterUserpaidstate() {
        return sMaster.getUserpaidstate();
    }
    public static int getMasterUserType() {
        return sMaster.getUserType();
    }
    public static String getMasterUserVolunteer() {
        return sMaster.getUserVolunteer();
    }
    public static String getMasterVillageId() {
        return sMaster.getUserVillageId();
    }
    public static String getMasterVillage() {
        return sMaster.getUserVillage();
    }

    public static String getMasterUserPwd() {
        return sMaster.getUserPwd();
    }

    public static String getMasterUserTypeName(){
        // Returned for any role code without a case, such as the default 0.
        String _name = "没找到";
        switch (sMaster.getUserType()){
            case 1:
                _name = "物业";
                break;
            case 2:
                _name = "商家";
                break;
            case 3:
                _name = "政府";
                break;
            case 4:
                _name = "小区用户" ;
                break;
            case 5:
                _name = "农村用户" ;
                break;
            case 6:
                _name = "农贸市场" ;
                break;
            case 7:
                _name = "学生" ;
                break;
            case 8:
                _name = "家长" ;
                break;
            case 9:
                _name = "老师" ;
                break;
        }
        return _name;
    }

    public static String getMasterUserVolunteerName(){
        String _name = "没找到";
        // A switch on a String needs a non-null value: a null volunteer field throws
        // NullPointerException. Codes other than "0", "1" and "2" fall through to "没找到".
        switch (sMaster.getUserVolunteer()){
            case "0":
                _name = "";
                break;
            case "1":
                _name = "志愿者";
                break;
            case "2":
                _name = "平台服务团队";
                break;

        }
        return _name;
    }


}
