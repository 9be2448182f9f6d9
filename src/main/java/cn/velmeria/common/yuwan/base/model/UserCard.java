/*
 * Holds one user's profile, status and relation list as a mutable bean that can be copied whole or
 * in part. The copy constructor copies the status fields and relation entries itself, then passes
 * the profile fields to setBaseProperty. A field added to the class must therefore go into one of
 * those two places to survive a copy; mInRoomId is in neither. The card owns its relation list:
 * the setter and the copy constructor copy entries into it, and the getter hands out the live
 * list. userRelationToJsonObj turns one relation entry into JSON with short keys.
 */
package cn.velmeria.common.yuwan.base.model;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCard {
    private int mUserId;
    private String mUserName;
    private int mGenderType;
    private int mBirthday;
    private String mArea;
    private String mSignature;
    private int mAvatarState;
    private int mVoiceIntroState;
    private int mOnlineMinutes;
    private int mToken;

    private int mCardType;

    private long mWealth;
    private int mLastLoginDT;

    private int mChatOpenState;
    private int mCallState;
    private int mCalleeCount;
    private int mCalleeAnswerCount;

    private int mSuperAccount;

    private int mNetworkType;   //0 下线,其他均在线
    private String mLabelSign;
    private int mCharm;
    private int mContribute;
    /**
     * Created once and never replaced; setUserRelationList and the copy constructor refill this
     * same list, so a reference taken from getUserRelationList stays attached to the card.
     */
    private ArrayList<UserRelationFriend> mUserRelationList = new ArrayList<>();
    private long mRegisterTime;

    private long mLastRefreshDT;
    private int mInRoomId;

    public static class Type {
        public final static int NORMAL = 0;
        public final static int IMPERFECT = 2;
    }

    /**
     * Starts the three string fields as empty strings so their getters return "" rather than null;
     * mLabelSign stays null and every number starts at 0.
     */
    public UserCard() {
        mUserName = "";
        mSignature = "";
        mArea = "";
    }

    public UserCard(int userId) {
        this();
        mUserId = userId;
    }

    /**
     * A null source gives the same card as the no-argument constructor. Relation entries are added
     * to this card's own list, so both cards share the entry objects but not the list.
     */
    public UserCard(UserCard user) {
        this();
        if (user == null) {
            return;
        }
        mCardType = user.mCardType;
        mChatOpenState = user.mChatOpenState;
        mCallState = user.mCallState;
        mCalleeCount = user.mCalleeCount;
        mCalleeAnswerCount = user.mCalleeAnswerCount;
        mNetworkType = user.mNetworkType;
        mUserRelationList.clear();
        mUserRelationList.addAll(user.mUserRelationList);
        setBaseProperty(user);
    }

    /**
     * Copies profile fields only. Card type, chat and call state, callee counts, network type,
     * room id and the relation list are left as they are, so calling this on an existing card
     * refreshes its profile and keeps its status and relations. A null argument throws
     * NullPointerException on the first assignment.
     */
    public void setBaseProperty(UserCard user) {
        mUserId = user.mUserId;
        mUserName = user.mUserName;
        mGenderType = user.mGenderType;
        mArea = user.mArea;
        mBirthday = user.mBirthday;
        mSignature = user.mSignature;
        mAvatarState = user.mAvatarState;
        mVoiceIntroState = user.mVoiceIntroState;
        mOnlineMinutes = user.mOnlineMinutes;
        mToken = user.mToken;
        mWealth = user.mWealth;
        mLastLoginDT = user.mLastLoginDT;
        mLabelSign = user.mLabelSign;
        mSuperAccount = user.mSuperAccount;
        mLastRefreshDT = user.mLastRefreshDT;
        mCharm = user.mCharm;
        mContribute = user.mContribute;
        mRegisterTime = user.mRegisterTime;
    }

    /**
     * Only positive network types count as online; 0 and any negative value read as offline.
     */
    public boolean isOnline() {
        return mNetworkType > 0;
    }

    public int getUserId() {
        return mUserId;
    }

    public void setUserId(int userId) {
        this.mUserId = userId;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String nickName) {
        this.mUserName = nickName;
    }

    public int getGenderType() {
        return mGenderType;
    }

    public void setGenderType(int genderType) {
        this.mGenderType = genderType;
    }

    public int getBirthday() {
        return mBirthday;
    }

    public void setBirthday(int birthday) {
        this.mBirthday = birthday;
    }

    public String getArea() {
        return mArea;
    }

    public void setArea(String area) {
        this.mArea = area;
    }

    public String getSignature() {
        return mSignature;
    }

    public void setSignature(String signature) {
        this.mSignature = signature;
    }

    public int getAvatarState() {
        return mAvatarState;
    }

    public void setAvatarState(int avatarState) {
        this.mAvatarState = avatarState;
    }

    public int getVoiceIntroState() {
        return mVoiceIntroState;
    }

    public void setVoiceIntroState(int voiceIntroState) {
        this.mVoiceIntroState = voiceIntroState;
    }

    public int getOnlineMinutes() {
        return mOnlineMinutes;
    }

    public void setOnlineMinutes(int onlineMintues) {
        this.mOnlineMinutes = onlineMintues;
    }

    public int getToken() {
        return mToken;
    }

    public void setToken(int token) {
        this.mToken = token;
    }

    public int getCardType() {
        return mCardType;
    }

    public void setCardType(int cardType) {
        this.mCardType = cardType;
    }

    public long getWealth() {
        return mWealth;
    }

    public void setWealth(long wealth) {
        this.mWealth = wealth;
    }

    public int getLastLoginDT() {
        return mLastLoginDT;
    }

    public void setLastLoginDT(int lastLoginDT) {
        this.mLastLoginDT = lastLoginDT;
    }

    public int getChatOpenState() {
        return mChatOpenState;
    }

    public void setChatOpenState(int chatOpenState) {
        mChatOpenState = chatOpenState;
    }

    public int getCallState() {
        return mCallState;
    }

    public void setCallState(int callState) {
        mCallState = callState;
    }

    public int getCalleeCount() {
        return mCalleeCount;
    }

    public void setCalleeCount(int calleeCount) {
        mCalleeCount = calleeCount;
    }

    public int getCalleeAnswerCount() {
        return mCalleeAnswerCount;
    }

    public void setCalleeAnswerCount(int calleeAnswerCount) {
        mCalleeAnswerCount = calleeAnswerCount;
    }

    public int getNetworkType() {
        return mNetworkType;
    }

    public void setNetworkType(int networkType) {
        this.mNetworkType = networkType;
    }

    public int getInRoomId() {
        return mInRoomId;
    }

    public void setInRoomId(int inRoomId) {
        this.mInRoomId = inRoomId;
    }

    public String getLabelSign() {
        return mLabelSign;
    }

    public void setLabelSign(String labelSign) {
        this.mLabelSign = labelSign;
    }

    public int getSuperAccount() {
        return mSuperAccount;
    }

    public void setSuperAccount(int superAccount) {
        this.mSuperAccount = superAccount;
    }

    public long getLastRefreshDT() {
        return mLastRefreshDT;
    }

    public void setLastRefreshDT(long lastRefreshDT) {
        mLastRefreshDT = lastRefreshDT;
    }

    /**
     * Returns the live list, not a copy; adding or removing through it changes this card.
     */
    public ArrayList<UserRelationFriend> getUserRelationList() {
        return mUserRelationList;
    }

    public int getCharm() {
        return mCharm;
    }

    /**
     * Returns this card so calls can be chained, e.g. new
     * UserCard(id).setCharm(5).setContribute(3).
     */
    public UserCard setCharm(int charm) {
        mCharm = charm;
        return this;
    }

    public int getContribute() {
        return mContribute;
    }

    public UserCard setContribute(int contribute) {
        mContribute = contribute;
        return this;
    }

    /**
     * Replaces the contents, not the list object. Passing the card's own list empties it: clear
     * runs first, so addAll then adds nothing. A null argument makes addAll throw
     * NullPointerException after the list has already been cleared.
     */
    public void setUserRelationList(ArrayList<UserRelationFriend> userRelationList) {
        mUserRelationList.clear();
        mUserRelationList.addAll(userRelationList);
    }

    /**
     * Builds an object with uid, rt and rr, the keys TableUserCard.relationJson reads. It throws
     * on a null argument, and a null remark leaves that key out.
     */
    public static JSONObject userRelationToJsonObj(UserRelationFriend userRelationFriend){
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("uid",userRelationFriend.getRelationId());
            jsonObject.put("rt",userRelationFriend.getRelationType());
            jsonObject.put("rr",userRelationFriend.getRelationRemark());
        } catch (JSONException e) {
            // On a JSONException the error is only printed, and the caller gets the object with
            // whatever keys were put before the failure.
            e.printStackTrace();
        }

        return jsonObject;
    }

    public long getRegisterTime() {
        return mRegisterTime;
    }

    public void setRegisterTime(long registerTime) {
        this.mRegisterTime = registerTime;
    }

    /**
     * Prints every field, including the relation entries through the list's own toString, so the
     * output grows with the number of relations.
     */
    @Override
    public String toString() {
        return "UserCard{" +
                "mUserId=" + mUserId +
                ", mUserName='" + mUserName + '\'' +
                ", mGenderType=" + mGenderType +
                ", mBirthday=" + mBirthday +
                ", mArea='" + mArea + '\'' +
                ", mSignature='" + mSignature + '\'' +
                ", mAvatarState=" + mAvatarState +
                ", mVoiceIntroState=" + mVoiceIntroState +
                ", mOnlineMinutes=" + mOnlineMinutes +
                ", mToken=" + mToken +
                ", mCardType=" + mCardType +
                ", mWealth=" + mWealth +
                ", mLastLoginDT=" + mLastLoginDT +
                ", mSuperAccount=" + mSuperAccount +
                ", mLabelSign='" + mLabelSign + '\'' +
                ", mCharm=" + mCharm +
                ", mContribute=" + mContribute +
                ", mUserRelationList=" + mUserRelationList +
                ", mLastRefreshDT=" + mLastRefreshDT +
                ", mInRoomId=" + mInRoomId +
                ", mChatOpenState=" + mChatOpenState +
                ", mCallState=" + mCallState +
                ", mCalleeCount=" + mCalleeCount +
                ", mCalleeAnswerCount=" + mCalleeAnswerCount +
                ", mNetworkType=" + mNetworkType +
                ", mRegisterTime=" + mRegisterTime +
                '}';
    }
}
