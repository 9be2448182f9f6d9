/*
 * Holds a relation record made of a user id, a relation type and a flag; Type and
 * BLANK_LIST_RESULT give the constants for the type and the flag. The no-argument constructor sets
 * all three fields to -1, which matches none of those constants, so an unfilled record never reads
 * as a blank-list entry or as NO.
 */
package cn.velmeria.common.yuwan.base.model;

public class UserRelation {
    //TYPE
    public static class Type{
        public final static int BLANK_LIST = 1;
    }

    //IS_TRUE
    public static class BLANK_LIST_RESULT{
        public final static int NO = 0;
        public final static int YES = 1;
    }

    private int mUserId;
    private int mType;
    private int mIsTrue;

    public UserRelation() {
        mUserId = -1;
        mType = -1;
        mIsTrue = -1;
    }

    public UserRelation(int userID, int type, int isTrue) {
        this.mUserId = userID;
        this.mType = type;
        this.mIsTrue = isTrue;
    }

    public int getUserId() {
        return mUserId;
    }

    public void setUserId(int userId) {
        this.mUserId = userId;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public int getIsTrue() {
        return mIsTrue;
    }

    public void setIsTrue(int isTrue) {
        this.mIsTrue = isTrue;
    }
}
