package cn.velmeria.common.yuwan.config.configtable;

/**
 * 配置表基类, 由ConfigTableManager载入
 */
public abstract class ConfigTable {
    /**
     * 1: 自行载入, load(Boolean) 参数为是否请求了新的配置表;
     * 2: 周期表, load(XmlPullParser) 从配置表XML中名为getName()的元素载入
     */
    public abstract int getType();

    public abstract String getName();

    public abstract int getSize();

    protected abstract void load(Object object);
}
