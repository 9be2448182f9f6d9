/*
 * Mutable in-memory account record for the logged-in user, holding identity and login credentials,
 * server address values, location, coin and call balances, and phone-binding flags. The account,
 * auth key, session id and server address strings start empty rather than null, while location,
 * geo hash and bound phone start null, and the name counts as legal until told otherwise. Several
 * values can only be written here: gold coins, bound coins, free-call count and total, and the
 * need to bind a mobile have setters but no getters, and of the coins only the sum of gold and
 * bound coins is readable.
 */
package cn.velmeria.common.yuwan.base.model;

public class Master {
    private int mUserId;
    private int mAccountType;
    private String mAccount = "";
    private String mAuthKey = "";
    private String mSessionId = "";

    /**
     * The IP is kept as a long, with the port and the address string stored separately; toString
     * prints all three.
     */
    private long mPesIP;
    private int mPesPort;
    private String mPesAddr = "";

    /**
     * A second IP and port pair with no address string; toString leaves these out.
     */
    private long mRealPesIP;
    private int mRealPesPort;

    private String mLocation;
    private double mLatitude;
    private double mLongitude;
    private String mGeoHash;

    private long mGoldCoinCount;// 钻石数量
    private long mBindCoin;// 绑钻数量
    private long mExpireCoin;// 近期到期绑钻数量
    private long mGoldBeanCount;// 金豆数量
    private int mFreeCallCount;// 每天剩余免费通话余额
    private int mFreeCallTotal;// 每天免费通话余额
    private int mPointsCount;// 点数

    private String mBindPhone;// 绑定的手机号
    private boolean mNeedBindMobile;// 是否需要绑定手机号
    private boolean mNeedBindMobileOpen;
    /**
     * Starts true, so a fresh Master reports a legal name until setNameIsLegal(false) is called.
     */
    private boolean mNameIsLegal = true;

    /**
     * A positive id means a user is present; the default id of 0 means none.
     */
    public boolean isNormal() {
        return mUserId > 0;
    }

    public int getUserId() {
        return mUserId;
    }

    public void setUserId(int mUserId) {
        this.mUserId = mUserId;
    }

    public int getAccountType() {
        return mAccountType;
    }

    public void setAccountType(int mAccountType) {
        this.mAccountType = mAccountType;
    }

    public String getAccount() {
        return mAccount;
    }

    /**
     * Setters store whatever they get, including null, so the empty-string defaults hold only
     * until a null is passed.
     */
    public void setAccount(String mAccount) {
        this.mAccount = mAccount;
    }

    public String getAuthKey() {
        return mAuthKey;
    }

    public void setAuthKey(String mAuthKey) {
        this.mAuthKey = mAuthKey;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public void setSessionId(String mSessionId) {
        this.mSessionId = mSessionId;
    }

    public long getPesIP() {
        return mPesIP;
    }

    public void setPesIP(long mPesIP) {
        this.mPesIP = mPesIP;
    }

    public int getPesPort() {
        return mPesPort;
    }

    public void setPesPort(int mPesPort) {
        this.mPesPort = mPesPort;
    }

    public String getPesAddr() {
        return mPesAddr;
    }

    public void setPesAddr(String pesAddr) {
        this.mPesAddr = pesAddr;
    }

    public long getRealPesIP() {
        return mRealPesIP;
    }

    public void setRealPesIP(long mRealPesIP) {
        this.mRealPesIP = mRealPesIP;
    }

    public int getRealPesPort() {
        return mRealPesPort;
    }

    public void setRealPesPort(int mRealPesPort) {
        this.mRealPesPort = mRealPesPort;
    }

    public String getLocation() {
        return mLocation;
    }

    public void setLocation(String location) {
        this.mLocation = location;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public void setLatitude(double latitude) {
        this.mLatitude = latitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public void setLongitude(double longitude) {
        this.mLongitude = longitude;
    }

    public String getGeoHash() {
        return mGeoHash;
    }

    public void setGeoHash(String geoHash) {
        this.mGeoHash = geoHash;
    }

    public void setGoldCoinCount(long count) {
        this.mGoldCoinCount = count;
    }

    public void setBindCoinCount(long count) {
        this.mBindCoin = count;
    }

    public long getExpireCoinCount() {
        return mExpireCoin;
    }

    public void setExpireCoinCount(long count) {
        this.mExpireCoin = count;
    }

    /**
     * Sum of diamonds and bound diamonds, e.g. 100 gold plus 20 bound gives 120; the near-expiry
     * count is not added.
     */
    public long getTotalCoinCount() {
        return mGoldCoinCount + mBindCoin;
    }

    public long getGoldBeanCount() {
        return mGoldBeanCount;
    }

    public void setGoldBeanCount(long count) {
        this.mGoldBeanCount = count;
    }


    public int getPointsCount() {
        return mPointsCount;
    }

    public void setPointsCount(int count) {
        this.mPointsCount = count;
    }

    public void setFreeCallCount(int count) {
        this.mFreeCallCount = count;
    }

    public void setFreeCallTotal(int count) {
        this.mFreeCallTotal = count;
    }

    public String getBindPhone() {
        return mBindPhone;
    }

    public void setBindPhone(String bindPhone) {
        this.mBindPhone = bindPhone;
    }

    public void setNeedBindMobile(boolean value) {
        this.mNeedBindMobile = value;
    }

    public void setNeedBindMobileOpen(boolean value) {
        this.mNeedBindMobileOpen = value;
    }

    public boolean getNeedBindMobileOpen() {
        return mNeedBindMobileOpen;
    }

    public boolean isNameIsLegal() {
        return mNameIsLegal;
    }

    public void setNameIsLegal(boolean nameIsLegal) {
        mNameIsLegal = nameIsLegal;
    }

    @Override
    public String toString() {
        // Prints the account, auth key, session id, account type and the first server address
        // values, and leaves out location, balances and phone fields. No space separates the class
        // name from userId, e.g. MasteruserId(5).
        return Master.class.getSimpleName() + "userId(" + mUserId + ")" + " account(" + mAccount + ") authKey(" + mAuthKey + ")" + " sessionId(" + mSessionId + ")"
                + " accountType(" + mAccountType + ") pesIp(" + mPesIP + ") pesPort(" + mPesPort + ") pesAddr(" + mPesAddr + ")";
    }

    /**
     * 用户登录时的账号类型
     */
    public static final class Type {
        public static final int GUEST = 0;// 游客登录
        public static final int WECHAT = 1;// 微信
        public static final int QQ = 2;// qq
        public static final int WEIBO = 3;// 微博
        public static final int PHONENUMBER = 4;//手机
        public static final int YUWAN = 5;
    }
}
