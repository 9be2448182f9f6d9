/*
 * Maps each known config key to the number the server and local storage use, and offers typed read
 * and write helpers that go through ConfigFieldManager's delegate. Each constant registers itself
 * in a number-to-constant table as it is built; valueOf and tryParseValue consult that table. LUT
 * and ALL use negative numbers: LUT is the locally kept last-update time and ALL is the request
 * key for fetching every field.
 */
package cn.velmeria.common.yuwan.config.configfield;

import android.text.TextUtils;
import android.util.SparseArray;

public enum ServerConfig {
    UNDEFINE(-3),
    LUT(-2),        // 本地存储属性, 程序更新时间
    ALL(-1),        // 更新所有字段
    TOKEN(0),
    TTL(44),
    CMC_PAY_APP_ID(10),
    CHAT_ROOM_MAX_CHARGE(12), // 聊天里单词费用
    RANDOM_MATCH_WAITING_TIME(15),    // 开始匹配进入等待听过的时间(S)，在规定时间内连续进入，在匹配到时，可以收到两份奖励, (15)
    COUNTRYRULES_XML_TOKEN(16),   // 国家规定xml的token KEY
    GIFT_CONFIG_TOKEN(31),// 礼物信息列表局部更新key,
    CHAT_ROOM_LIKE_INTERVAL(18), // 群组语音喜欢的CD
    SHARE_CONTENT_DEFAULT(19), // 个人主页，个人资料使用
    REGIONS_XML_TOKEN(20), // 地区配置的token key
    SEARCH_LABLE_TOKEN(27), // 搜索个性标签的token key

    SHARE_WEIBO_IMG(30),        // 分享图片
    GIFT_CONFIG_TOKEN_NEW(31),// 礼物信息列表局部更新key,
    WEIXIN_LANCHER_APP_OPEN(32),      // 微信app是否可用1，可用，配置value:0
    INVITE_FRIEND_TITLE(33),          // 邀请好友只要：title + sign
    INVITE_FRIEND_CONTENT(34),
    JOIN_CHATROOM_TITLE(35),          // 群聊主页分享：title + sign
    JOIN_CHATROOM_CONTENT(36),
    PROMOTION_URL(37),          // 常用链接，app内打开
    DYNAMIC_EMOJI_UPDATE_TOKEN(38),
    CONFIG_TABLES_XML_TOKEN(41), // 配置表XML的token key
    TRADE_REASON_CONFIG_TOKEN(42),  // 交易表（积分表）key
    ROOM_RECORD_DURATION(45),       // 聊天中个人的录音时长
    TASK_TIME_LIMIT_TEXT_NEW(46),   // 抢课任务限时文字
    APP_LIST_OPEN(47),
    BUY_COINS_LIST(50),     // 显示购币页面
    COINS_EXPIRE_MONTH(51), // 多少个月过期
    CHAT_ROOM_RECORD_COUNT(52), // 聊天室最大录音文件
    WEIXIN_PAY_OPEN(53),        // 微信支付开关，open or close
    YUWAN_OFFICIAL_TIP(54),     // 魔语答疑
    ROOKIE_LEVEL(55),            // 新手等级
    EXCHANGE_ENTITY_SWITCH(57), // 兑换实体商品开关  open  or close
    TASK_INVITE_REWARD(59),     // 邀请任务奖励
    OFFICIAL_MENU_TOKEN(61),    // 魔语官方 菜单token key
    MATCHING_COUNT_MULTIPLE(62),    // 匹配上后次数变成的倍数
    COINS_DISCOUNT_TOKEN(63),   // 金币打折的utoken
    CONFIG_TABLES_XML_MD5(64),
    DANMAKU_SEND_INTERVAL(67),      // 弹幕间隔时间
    GROUP_SHARE_TEXT_TITLE(68),     // 群分享文案
    GROUP_SHARE_TEXT_CONTENT(69),   // 群分享内容

    CHALLENGE_RES_INTERVAL(71), //  对话答疑正常恢复体力间隔

    GROUP_VOICE_QUIET_TIME(72),     // 声音广播免打扰时间段

    PAYECO_OPEN(73),      // PayECO充值
    DYNAMIC_BG_OPEN(74),     // 房间动态背景
    PWD_FAIL_WAITING_SECONDS(76),//7天22次密码连续错误，N秒内提示无法登录
    DATASAVER_CHANNELS(77),//流量节省模式下生效渠道
    MAGIC_COST_COINS(78),              // 免聊费分享分享消耗金币 = 现价 - 原价（点击分享时必须使用服务器返回的数据，不可再点击时计数）
    MAGIC_IS_DISCOUNT(79),
    SERVER_UPDATE_GIFT_URL(80),     // 服务器拉取礼物的接口url替换token
    PUBLIC_ROOM_LIMIT_LEVEL(81),            // 开启公共房间等级要求
    MAGIC_OPEN(82),         // 送金币礼物功能

    GIFT_PACKS_URL(83),                                 // 背包接口地址
    ENABLE_SOLO_MODE(84),                               // 离线模式
    ENABLE_2016_FESTIVAL_TASK(85),      // 节日任务
    DISTRIBUTE_GIFT_POSTSCRIPT(86),     // 赠送礼物附带的寄语
    DYNAMIC_BG_WEALTH_LIMIT(87),        // 发布动态背景的财富值限制
    DYNAMIC_BG_ONLINE_LIMIT(88),        // 发布动态背景的在线时长限制
    ROOM_LONG_PRESS_GIFT_LIST(89),      // 家族房间长按列表单击动作
    ENABLE_QUICK_LIMIT_FORBID(90),      // 快速发表言论
    ENABLE_SHAKE_CHANGE_SEAT(91),      // 摇一摇换座位
    SINGLE_MATCH_GET_INTO(92),          // 单人匹配进入的方式
    MATCH_GAME_SCENE_TOKEN(93)          // 匹配游戏场景
    ;
    private int mConfigValue;

    private static final String CONST_OPEN = "open";

    ServerConfig(int serverConfig) {
        this.mConfigValue = serverConfig;
        // Constants register in declaration order, so where two share a number the later one wins:
        // 31 resolves to GIFT_CONFIG_TOKEN_NEW, not GIFT_CONFIG_TOKEN.
        AllValues.table.put(serverConfig, this);
    }

    /**
     * Returns the number rather than the name, so string concatenation and JSON output carry e.g.
     * 44 for TTL.
     */
    @Override
    public String toString() {
        return String.valueOf(mConfigValue);
    }

    public int getValue() {
        return mConfigValue;
    }

    /**
     * Unknown numbers map to UNDEFINE instead of null, so callers that must tell unknown keys
     * apart call tryParseValue first.
     */
    public static ServerConfig valueOf(int value) {
        ServerConfig config = AllValues.table.get(value);
        if (config == null) {
            config = UNDEFINE;
        }
        return config;
    }

    /**
     * 检测解析值
     */
    public static boolean tryParseValue(int value) {
        ServerConfig config = AllValues.table.get(value);
        if (config != null) {
            return true;
        }
        return false;
    }

    /**
     * Values are stored as String.valueOf text, e.g. a long timestamp becomes its decimal digits.
     * Without a delegate the write is dropped.
     */
    public static void setValue(ServerConfig key, Object value) {
        if (ConfigFieldManager.getDelegate() != null) {
            ConfigFieldManager.getDelegate().setFieldValue(key.getValue(), String.valueOf(value));
        }
    }

    /**
     * The delegate is asked with an empty default so that an empty stored value also falls back to
     * defValue.
     */
    public static String getString(ServerConfig key, String defValue) {
        String result = defValue;
        if (ConfigFieldManager.getDelegate() != null) {
            result = ConfigFieldManager.getDelegate().getFieldValue(key.getValue(), "");
            if (TextUtils.isEmpty(result)) {
                result = defValue;
            }
        }
        return result;
    }

    /**
     * Without a delegate this returns 0, not defValue. With one, a missing, empty or non-numeric
     * value gives defValue.
     */
    public static int getInteger(ServerConfig key, int defValue) {
        int result = 0;
        if (ConfigFieldManager.getDelegate() != null) {
            String valueStr = ConfigFieldManager.getDelegate().getFieldValue(key.getValue(), "");
            try {
                result = Integer.parseInt(valueStr);
            } catch (Exception e) {
                result = defValue;
            }
        }
        return result;
    }

    /**
     * The default is passed to the delegate as open or close text, so it goes through the same
     * channel rule as stored values. Without a delegate the result is false whatever defValue is.
     * The match with open ignores case.
     */
    public static boolean isOpen(ServerConfig key, boolean defValue) {
        boolean result = false;
        if (ConfigFieldManager.getDelegate() != null) {
            String valueStr = ConfigFieldManager.getDelegate().getFieldValue(key.getValue(), defValue ? CONST_OPEN : "close");
            try {
                result = CONST_OPEN.equalsIgnoreCase(valueStr);
            } catch (Exception e) {
                result = defValue;
            }
        }
        return result;
    }

    /**
     * Kept in a nested class because an enum constructor may not touch the enum's own static
     * fields. This holder is initialized on first use, which is the first constructor call.
     */
    private static class AllValues {
        static SparseArray<ServerConfig> table = new SparseArray<>();
   }
}
