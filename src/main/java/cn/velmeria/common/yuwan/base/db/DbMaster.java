/*
 * Opens the master database file, whose name is not prefixed by a user id, and declares
 * TableMasterEx as its one table, unlike DbCommon, which opens one file per user id.
 */
package cn.velmeria.common.yuwan.base.db;

import android.content.Context;

import cn.velmeria.common.yuwan.db.DataTable;
import cn.velmeria.common.yuwan.db.Database;

import java.util.ArrayList;
import java.util.List;

public class DbMaster extends Database {
    public DbMaster(Context context) {
        super(context, DATABASE_NAME_FOR_MASTER, VERSION);
    }

    @Override
    public List<DataTable> getTables() {
        List<DataTable> tableList = new ArrayList<>(0);
        tableList.add(new TableMasterEx());
        return tableList;
    }
}
