/*
 * Owns one SQLite file. init builds an open helper with WAL enabled and gathers the subclass's
 * tables plus any reserved ones into a list and a class-keyed map. open then gets the writable
 * handle and hands it to each table. Opening can trigger the helper's onCreate or onUpgrade, which
 * call each table's createTable or its chain of upgradeTableToVn hooks, so init must run before
 * open. onGlobalInitComplete afterwards gives each table the old and new versions, and
 * getDataTable looks tables up by their exact class.
 */
package cn.velmeria.common.yuwan.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import cn.velmeria.lmkit.debug.AppLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * Description : 数据库的抽象基类
 */
public abstract class Database implements DbConst {

    private String mName;
    private int mVersion;
    /**
     * Starts equal to mVersion, so when no upgrade runs, onGlobalInitComplete reports old == new;
     * upgradeTable overwrites it.
     */
    private int mOldVersion;
    private SQLiteOpenHelper mSQLiteOpenHelper;
    private Context mContext;
    /**
     * 当前数据库下的全部数据表
     */
    private List<DataTable> mListBaseTables;
    /**
     * 可以传入自定义的数据库表
     */
    private List<DataTable> mReservedTables;
    /**
     * Keyed by each table's runtime class. If two tables share a class, the later one in the list
     * wins here, while both stay in mListBaseTables.
     */
    private Map<Class, DataTable> mTablesMap;

    /**
     * getClass() is the runtime class, so TAG is the concrete subclass's simple name, which the
     * helper's log lines use.
     */
    protected final String TAG = getClassName();
    private String mClassName;

    public Database(Context context, String name, int version) {
        this.mContext = context;
        this.mName = name;
        this.mVersion = version;
        this.mOldVersion = version;
    }

    public Database(Context context, String name, int version, List<DataTable> reservedTables) {
        this(context, name, version);
        // Only stored here; init appends these after the subclass's own tables.
        this.mReservedTables = reservedTables;
    }

    /**
     * 给派生类提供一个接口去选择自己数据库拥有的表
     */
    public abstract List<DataTable> getTables();

    /**
     * 数据库的构建初始化
     */
    public void init() {
        // mVersion is the target version that the helper compares with the file's stored version
        // when the database is first opened; no CursorFactory is passed.
        mSQLiteOpenHelper = new PPSQLiteOpenHelper(mContext, mName, null, mVersion);
        // 利用WAL(write-ahead logging)方式，可提高效率
        mSQLiteOpenHelper.setWriteAheadLoggingEnabled(true);
        // addAll below changes the list that getTables returns, so the subclass must return a
        // mutable list.
        mListBaseTables = getTables();
        if (mReservedTables != null) {
            mListBaseTables.addAll(mReservedTables);
        }
        mTablesMap = new HashMap<>();
        for (DataTable t : mListBaseTables) {
            // Keyed by exact runtime class, so getDataTable called with a superclass or interface
            // finds nothing.
            mTablesMap.put(t.getClass(), t);
        }
    }

    /**
     * 打开这个数据库
     */
    public boolean open() {
        // This call creates or upgrades the file, calling PPSQLiteOpenHelper.onCreate or onUpgrade
        // synchronously. Those read mListBaseTables, which is why init has to run first. The
        // tables' own handle is set only after this returns, so createTable and the upgrade hooks
        // must use their db argument.
        SQLiteDatabase sqLiteDatabase = mSQLiteOpenHelper.getWritableDatabase();
        if (sqLiteDatabase == null) {
            return false;
        }
        if (mListBaseTables != null && !mListBaseTables.isEmpty()) {
            for (DataTable dataTable : mListBaseTables) {
                if (dataTable != null) {
                    dataTable.setSQLiteDatabase(sqLiteDatabase);
                }
            }
        }
        // initAndOpen ignores this result.
        return sqLiteDatabase.isOpen();
    }

    /**
     * 初始化所有数据库完成后被调用
     */
    public void onGlobalInitComplete() {
        if (mListBaseTables != null && !mListBaseTables.isEmpty()) {
            for (DataTable dataTable : mListBaseTables) {
                if (dataTable != null) {
                    // Without an upgrade this passes mVersion twice, e.g. (31, 31); for a
                    // version-28 file opened at 31 it passes (28, 31).
                    dataTable.onGlobalInitComplete(mOldVersion, mVersion);
                }
            }
        }
    }

    /**
     * 初始化并打开数据库
     */
    public void initAndOpen() {
        init();
        open();
    }

    /**
     * 泛型方法，传入自身类型，返回DataTable
     */
    @SuppressWarnings("unchecked")
    public <E> E getDataTable(Class<E> tClazz) {
        // Rejects non-table classes up front; a table class that was never registered still passes
        // and yields null.
        boolean legalPar = DataTable.class.isAssignableFrom(tClazz);
        if (!legalPar) {
            throw new IllegalArgumentException("only support class extends DataTable.");
        }
        DataTable t = null;
        try {
            // Before init, mTablesMap is null; the resulting exception is swallowed and null is
            // returned.
            t = mTablesMap.get(tClazz);
        } catch (Exception e) {
        }
        // Unchecked cast; tClazz has to be the table's exact class for the result to be non-null.
        return (E) t;
    }

    /**
     * 关闭这个数据库
     */
    public void close() {
        mSQLiteOpenHelper.close();
    }

    /**
     * Called only from the helper's onCreate, when the file is new.
     */
    protected void createTable(SQLiteDatabase db) {
        if (mListBaseTables != null && !mListBaseTables.isEmpty()) {
            for (DataTable dataTable : mListBaseTables) {
                if (dataTable != null) {
                    AppLogger.d("table: " + dataTable.getTableName() + " will create");
                    dataTable.createTable(db);
                    AppLogger.d("table: " + dataTable.getTableName() + " will create successful");
                }
            }
        }
    }

    protected void upgradeTable(SQLiteDatabase db, final int oldVersion, final int newVersion) {
        // Recorded so that onGlobalInitComplete, which runs after open, can report the versions
        // the upgrade went between.
        mOldVersion = oldVersion;
        mVersion = newVersion;
        if (mListBaseTables != null && !mListBaseTables.isEmpty()) {
            for (DataTable dataTable : mListBaseTables) {
                if (dataTable != null) {
                    // Each hook whose target version is above oldVersion runs in ascending order,
                    // all of them for one table before the next table starts. For example,
                    // oldVersion 28 runs V29, V30 and V31, and a file at version 1 runs V2 through
                    // V31. newVersion is not consulted when choosing hooks.
                    AppLogger.d("table: " + dataTable.getTableName() + " will upgrade");
                    // 每个版本升级编号按照DBCONST中版本号编号
                    if (oldVersion < 2) {
                        dataTable.upgradeTableToV2(db);
                    }

                    if (oldVersion < 3) {
                        dataTable.upgradeTableToV3(db);
                    }

                    if (oldVersion < 4) {
                        dataTable.upgradeTableToV4(db);
                    }

                    if (oldVersion < 5) {
                        dataTable.upgradeTableToV5(db);
                    }

                    if (oldVersion < 6) {
                        dataTable.upgradeTableToV6(db);
                    }

                    if (oldVersion < 7) {
                        dataTable.upgradeTableToV7(db);
                    }

                    if (oldVersion < 8) {
                        dataTable.upgradeTableToV8(db);
                    }

                    if (oldVersion < 9) {
                        dataTable.upgradeTableToV9(db);
                    }

                    if (oldVersion < 10) {
                        dataTable.upgradeTableToV10(db);
                    }

                    if (oldVersion < 11) {
                        dataTable.upgradeTableToV11(db);
                    }

                    if (oldVersion < 12) {
                        dataTable.upgradeTableToV12(db);
                    }

                    if (oldVersion < 13) {
                        dataTable.upgradeTableToV13(db);
                    }

                    if (oldVersion < 14) {
                        dataTable.upgradeTableToV14(db);
                    }

                    if (oldVersion < 15) {
                        dataTable.upgradeTableToV15(db);
                    }

                    if (oldVersion < 16) {
                        dataTable.upgradeTableToV16(db);
                    }

                    if (oldVersion < 17) {
                        dataTable.upgradeTableToV17(db);
                    }

                    if (oldVersion < 18) {
                        dataTable.upgradeTableToV18(db);
                    }

                    if (oldVersion < 19) {
                        dataTable.upgradeTableToV19(db);
                    }

                    if (oldVersion < 20) {
                        dataTable.upgradeTableToV20(db);
                    }

                    if (oldVersion < 21) {
                        dataTable.upgradeTableToV21(db);
                    }

                    if (oldVersion < 22) {
                        dataTable.upgradeTableToV22(db);
                    }

                    if (oldVersion < 23) {
                        dataTable.upgradeTableToV23(db);
                    }

                    if (oldVersion < 24) {
                        dataTable.upgradeTableToV24(db);
                    }

                    if (oldVersion < 25) {
                        dataTable.upgradeTableToV25(db);
                    }

                    if (oldVersion < 26) {
                        dataTable.upgradeTableToV26(db);
                    }

                    if (oldVersion < 27) {
                        dataTable.upgradeTableToV27(db);
                    }

                    if (oldVersion < 28) {
                        dataTable.upgradeTableToV28(db);
                    }

                    if (oldVersion < 29) {
                        dataTable.upgradeTableToV29(db);
                    }

                    if (oldVersion < 30) {
                        dataTable.upgradeTableToV30(db);
                    }

                    if (oldVersion < 31) {
                        // Last step in the chain; a new schema version needs both a DataTable hook
                        // and a matching check here.
                        dataTable.upgradeTableToV31(db);
                    }

                    AppLogger.d("table: " + dataTable.getTableName() + " upgrade success");
                }
            }
        }
    }

    protected String getClassName() {
        if (TextUtils.isEmpty(mClassName)) {
            mClassName = getClass().getSimpleName();
        }
        return mClassName;
    }

    /**
     * Returns the live list, not a copy, and null before init.
     */
    public List<DataTable> getAllTables() {
        return mListBaseTables;
    }

    /**
     * Inner (non-static) class, so its callbacks can reach the outer Database's TAG, createTable
     * and upgradeTable.
     */
    private class PPSQLiteOpenHelper extends SQLiteOpenHelper {

        public PPSQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            AppLogger.d(TAG, "onCreate database.");
            createTable(db);
            AppLogger.d(TAG, "onCreate database complete.");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            AppLogger.d(TAG, "onUpgrade database from " + oldVersion + " to " + newVersion + ".");
            upgradeTable(db, oldVersion, newVersion);
            AppLogger.d(TAG, "onUpgrade database complete.");
        }
    }
}
