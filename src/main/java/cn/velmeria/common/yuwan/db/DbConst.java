package cn.velmeria.common.yuwan.db;

/**
 * 
 * Description : 数据库相关常量
 */
public interface DbConst {

    /**
     * 公共数据库
     */
    public static final String DATABASE_NAME_FOR_COMMON = "_pengpeng_common.sqlite";

    /**
     * 配置数据库
     */
    public static final String DATABASE_NAME_FOR_CONFIG = "_pengpeng_config.sqlite";

    /**
     * 功能数据库
     */
    public static final String DATABASE_NAME_FOR_FUNCTION = "_pengpeng_function.sqlite";

    /**
     * master数据库
     */
    public static final String DATABASE_NAME_FOR_MASTER = "_pengpeng_master.sqlite";

    /* 数据库版本号，每次数据表的更新时候必须提升其值 */
    public static final int VERSION = 31;
}
