package cn.velmeria.common.yuwan.base.db;

import android.content.Context;

import cn.velmeria.common.yuwan.db.DataTable;
import cn.velmeria.common.yuwan.db.Database;

import java.util.ArrayList;
import java.util.List;

public class DbCommon extends Database{
    /**
     * The user id starts the file name, so each user id opens its own sqlite file. VERSION is the same
     * value DbMaster passes.
     */
    public DbCommon(Context context, int userId, List<DataTable> dataTableList) {
        super(context, userId + DATABASE_NAME_FOR_COMMON, VERSION, dataTableList);
    }

    @Override
    public List<DataTable> getTables() {
        List<DataTable> tableList = new ArrayList<>(0);
        // All three tables live in the per-user file.
        tableList.add(new TableMaster());
        tableList.add(new TableUserCard());
        tableList.add(new TableFriend());
        return tableList;
    }
}
