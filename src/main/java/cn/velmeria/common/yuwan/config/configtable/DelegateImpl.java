/*
 * Returns a new list holding only an IpProxyTable on each call, so a caller may change it freely.
 */
package cn.velmeria.common.yuwan.config.configtable;

import java.util.ArrayList;
import java.util.List;

/**
 * 内置的配置表
 */
public class DelegateImpl implements ConfigTableManager.IConfigTableDelegate {
    @Override
    public List<ConfigTable> getConfigTables() {
        List<ConfigTable> tables = new ArrayList<>();
        tables.add(new IpProxyTable());
        return tables;
    }
}
