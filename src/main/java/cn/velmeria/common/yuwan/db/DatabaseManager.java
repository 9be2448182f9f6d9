/*
 * Process-wide registry of opened Database objects keyed by runtime class, with one lock object
 * guarding the map. init closes and replaces any database already registered under the same class,
 * then initialises, opens and registers the new one, and only then calls its onGlobalInitComplete.
 * The list form opens the whole batch before any callback runs. Lookups return null for a class
 * that was never registered.
 */
package cn.velmeria.common.yuwan.db;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * Description : 数据库管理类
 */
public class DatabaseManager {

    /**
     * Holds at most one Database per class; a newer registration for the same class closes the
     * older one.
     */
    private static final Map<Class, Database> sDbsMap = new HashMap<>();
    private static Object sSyncObj = new Object();

    private DatabaseManager() {}

    /**
     * 泛型方法，传入Dababase和数据表对应两个类实现DataTable数据表获取
     *
     * @param dClazz
     *            Database的类型
     * @param tClazz
     *            DataTable的类型,需要使用和定义的Table类一致的泛型进行调用
     */
    @SuppressWarnings("unchecked")
    public static <E> E getDataTable(Class dClazz, Class<E> tClazz) {
        // d is null if dClazz was never registered through init, so this call needs a prior init.
        Database d = getDatabase(dClazz);
        return d.getDataTable(tClazz);
    }

    /**
     * 根据传入的参数拿到对应的数据库对象
     *
     * @param dbClazz
     *            DB类型
     * @return 数据库类的对象
     */
    public static Database getDatabase(Class dbClazz) {
        boolean legalPar = Database.class.isAssignableFrom(dbClazz);
        if (!legalPar) {
            throw new IllegalArgumentException("only support class extends Database.");
        }
        Database db = null;
        try {
            synchronized (sSyncObj) {
                db = sDbsMap.get(dbClazz);
            }
        } catch (Exception e) {
        }
        return db;
    }

    public static List<Database> getDatabases() {
        // Copied under the lock so callers can iterate without holding it.
        List<Database> dbs = new ArrayList<>();
        synchronized (sSyncObj) {
            for (Database db : sDbsMap.values()) {
                dbs.add(db);
            }
        }
        return dbs;
    }

    /**
     * 批量初始化数据库
     *
     * @param dbs
     *            Database的子类Database
     */
    public static void init(List<Database> dbs) {
        synchronized (sSyncObj) {
            for (Database db : dbs) {
                // First pass: close and drop every old instance of the batch's classes before any
                // new one opens.
                if (db != null && sDbsMap.containsKey(db.getClass())) {
                    Database temp = sDbsMap.get(db.getClass());
                    temp.close();
                    sDbsMap.remove(db.getClass());
                }
            }

            for (Database db : dbs) {
                if (db != null) {
                    db.init();
                    db.open();
                    sDbsMap.put(db.getClass(), db);
                }
            }

            // Third pass runs only after every database in the batch is open, so a callback can
            // look up any other database from the same batch.
            for (Database db : dbs) {
                if (db != null) {
                    db.onGlobalInitComplete();
                }
            }
        }
    }

    /**
     * 数据库初始化
     *
     * @param db
     *            Database的子类Database
     */
    public static void init(Database db) {
        // The lock is held for the whole sequence, so a concurrent getDatabase waits until the
        // database is open and its callback has finished.
        synchronized (sSyncObj) {

            if (db != null && sDbsMap.containsKey(db.getClass())) {
                Database temp = sDbsMap.get(db.getClass());
                temp.close();
                sDbsMap.remove(db.getClass());
            }

            db.init();
            db.open();
            sDbsMap.put(db.getClass(), db);
            db.onGlobalInitComplete();
        }
    }

    /**
     * 取消数据库链接
     *
     * @param db
     *            Database
     */
    public static void uninit(Database db) {
        synchronized (sSyncObj) {
            if (db != null && sDbsMap.containsKey(db.getClass())) {
                Database temp = sDbsMap.get(db.getClass());
                temp.close();
                sDbsMap.remove(db.getClass());
            }
        }
    }

    /**
     * Closes every registered database and then empties the registry.
     */
    public static void uninit() {
        synchronized (sSyncObj) {
            for (Database db : sDbsMap.values()) {
                if (db != null) {
                    db.close();
                }
            }
            sDbsMap.clear();
        }
    }

}
