/*
 * Serializable record of one user in the relationship list, holding names, type codes, sort keys
 * and pending update information. Identity rests on the user id alone: equals and hashCode ignore
 * every other field, so two Friend objects with the same id act as one in sets and maps even when
 * their names differ. The copy constructor and copyCommonData copy the same subset of fields and
 * never touch the sort keys, user type, star-friend flags or card update time.
 */
package cn.velmeria.common.yuwan.base.model;

import java.io.Serializable;

public class Friend implements Serializable {
    /**
     * An explicit value keeps serialization from depending on a computed class hash.
     */
    private static final long serialVersionUID = 1L;

    private int mUserId;
    private String mUserName;
    private int mFriendType;
    private int mUserType;
    private long mAddFriendTime;
    private String mNewUserName;
    private String mSortKey;

    private int isXingFriend;// 是否是星友    0：不是  1：是
    private int isXingFriendNew;// 新的  1：未查看  0：已经查看
    private int mRelationType;
    private String mRelationRemark;

    private String mXingSortKey;

    private long mLastUpdateUserCardDT;// 最后一次更新用户卡片的时间

    // 好友数据更新信息
    private int mUpdateType;
    private String mUpdateValue;

    public Friend() {
        // The name starts as an empty string rather than null, and the other constructors call
        // this() to keep that.
        mUserName = "";
    }

    public Friend(int userId) {
        this();
        mUserId = userId;
    }

    public Friend(Friend friend) {
        this();
        // A null source leaves a blank friend with id 0 and an empty name.
        if (friend == null)
            return;

        mUserId = friend.mUserId;
        mUserName = friend.mUserName;
        // mNewUserName is seeded from the source's current user name, not from its mNewUserName.
        mNewUserName = friend.mUserName;
        mFriendType = friend.mFriendType;
        mAddFriendTime = friend.mAddFriendTime;

        mUpdateType = friend.mUpdateType;
        mUpdateValue = friend.mUpdateValue;

        mRelationType = friend.mRelationType;
        mRelationRemark = friend.mRelationRemark;
    }

    public void copyCommonData(final Friend friend) {
        // A null source leaves every field unchanged.
        if (friend == null)
            return;

        mUserId = friend.mUserId;
        mUserName = friend.mUserName;
        // As in the copy constructor, the new name takes the source's current user name.
        mNewUserName = friend.mUserName;
        mFriendType = friend.mFriendType;
        mAddFriendTime = friend.mAddFriendTime;

        mUpdateType = friend.mUpdateType;
        mUpdateValue = friend.mUpdateValue;

        mRelationType = friend.mRelationType;
        mRelationRemark = friend.mRelationRemark;
    }

    public int getUserId() {
        return mUserId;
    }

    public void setUserId(int mUserId) {
        this.mUserId = mUserId;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String mUserName) {
        this.mUserName = mUserName;
    }

    public int getFriendType() {
        return mFriendType;
    }

    public void setFriendType(int friendType) {
        this.mFriendType = friendType;
    }

    public int getUserType() {
        return mUserType;
    }

    public void setUserType(int userType) {
        this.mUserType = userType;
    }

    public long getAddFriendTime() {
        return mAddFriendTime;
    }

    public void setAddFriendTime(long mAddFriendTime) {
        this.mAddFriendTime = mAddFriendTime;
    }

    public String getSortKey() {
        return mSortKey;
    }

    public void setSortKey(String sortKey) {
        // A null argument is ignored, so a sort key once set can't be cleared through this setter.
        if (sortKey != null)
            mSortKey = sortKey;
    }

    public String getNewUserName() {
        return mNewUserName;
    }

    public void setNewUserName(String newUserName) {
        this.mNewUserName = newUserName;
    }

    public int getIsXingFriend() {
        return isXingFriend;
    }

    public void setIsXingFriend(int isXingFriend) {
        this.isXingFriend = isXingFriend;
    }

    public int getIsXingFriendNew() {
        return isXingFriendNew;
    }

    public void setIsXingFriendNew(int isXingFriendNew) {
        this.isXingFriendNew = isXingFriendNew;
    }

    public String getXingSortKey() {
        return mXingSortKey;
    }

    public void setXingSortKey(String xingSortKey) {
        // Same rule as setSortKey: null keeps the previous key.
        if (xingSortKey != null)
            mXingSortKey = xingSortKey;
    }

    public int getRelationType() {
        return mRelationType;
    }

    public void setRelationType(int relationType) {
        this.mRelationType = relationType;
    }

    public String getRelationRemark() {
        return mRelationRemark;
    }

    public void setRelationRemark(String relationRemark) {
        this.mRelationRemark = relationRemark;
    }

    public int getUpdateType() {
        return mUpdateType;
    }

    /**
     * Returns this so calls can be chained, e.g. friend.setUpdateType(t).setUpdateValue(v).
     */
    public Friend setUpdateType(int updateType) {
        this.mUpdateType = updateType;
        return this;
    }

    public String getUpdateValue() {
        return mUpdateValue;
    }

    public Friend setUpdateValue(String updateValue) {
        this.mUpdateValue = updateValue;
        return this;
    }

    public long getLastUpdateUserCardDT() {
        return mLastUpdateUserCardDT;
    }

    public void setLastUpdateUserCardDT(long lastUpdateUserCardDT) {
        this.mLastUpdateUserCardDT = lastUpdateUserCardDT;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        // Any Friend with the same id is equal, e.g. Friend(5) equals another Friend(5) with a
        // different name.
        if (o instanceof Friend) {
            return ((Friend) o).getUserId() == mUserId;
        }

        // For objects that aren't a Friend, this falls back to identity comparison, which is
        // already false here, so the result is false.
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Matches equals: only the user id counts.
        return mUserId;
    }

    /**
     * Lists every field except mUserType.
     */
    @Override
    public String toString() {
        return "Friend{" +
                "mUserId=" + mUserId +
                ", mUserName='" + mUserName + '\'' +
                ", mFriendType=" + mFriendType +
                ", mAddFriendTime=" + mAddFriendTime +
                ", mNewUserName='" + mNewUserName + '\'' +
                ", mSortKey='" + mSortKey + '\'' +
                ", isXingFriend=" + isXingFriend +
                ", isXingFriendNew=" + isXingFriendNew +
                ", mRelationType=" + mRelationType +
                ", mRelationRemark='" + mRelationRemark + '\'' +
                ", mXingSortKey='" + mXingSortKey + '\'' +
                ", mLastUpdateUserCardDT=" + mLastUpdateUserCardDT +
                ", mUpdateType=" + mUpdateType +
                ", mUpdateValue='" + mUpdateValue + '\'' +
                '}';
    }

    /**
     * 关系表数据类型
     */
    public static class UserType {

        public static final int BLACKLIST = 1;// 黑名单
        public static final int STRANGER = 2;// 陌生人
        public static final int FRIEND = 3;// 好友
        public static final int XING_FRIEND = 4;// 星友

    }

    /**
     * Friend type codes; BLACKLIST is 2 here but 1 in UserType, so the two sets of codes must not
     * be mixed.
     */
    public static class Type {

        public static final int NORMAL = 0;// 正常
        public static final int DELETED = 1;// 删除
        public static final int BLACKLIST = 2;// 添加到黑名单

    }

}
