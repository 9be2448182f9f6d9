package cn.velmeria.common.yuwan.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import cn.velmeria.common.support.perf.DbTransationCounter;
import cn.velmeria.common.support.perf.fx.PerformanceCounterFactory;
import cn.velmeria.common.yuwan.base.db.DbCommon;
import cn.velmeria.common.yuwan.base.db.TableFriend;
import cn.velmeria.common.yuwan.base.db.TableMaster;
import cn.velmeria.common.yuwan.base.model.Friend;
import cn.velmeria.common.yuwan.base.model.Master;
import cn.velmeria.common.yuwan.thread.Dispatcher;
import cn.velmeria.lmkit.debug.DebugConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseFrameworkTest {
    private final Context mContext = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        DatabaseManager.uninit();
        DebugConfig.init(false);
        Dispatcher.init(null);
    }

    @Test
    public void tablesWorkThroughTheManager() {
        DatabaseManager.init(new DbCommon(mContext, 1005, null));
        TableFriend table = DatabaseManager.getDataTable(DbCommon.class, TableFriend.class);
        // Counters add up across tests, so the count of runs for t_friend_info is taken before
        // this test's calls as the baseline.
        long runs = PerformanceCounterFactory.getCounters(DbTransationCounter.class, "t_friend_info").getDoubleValue()[1];
        Friend friend = new Friend(7);
        friend.setUserName("a");
        friend.setFriendType(3);
        table.saveFriendInfo(friend);

        List<Friend> friends = table.loadAllFriendWithType(3);
        assertEquals(1, friends.size());
        assertEquals("a", friends.get(0).getUserName());
        assertEquals(1, table.getLineCount());
        // The argument is a raw SQL condition; no friend has type 4.
        assertEquals(0, table.getLineCount("friend_type = 4"));
        table.deleteAll();
        assertEquals(0, table.getLineCount());
        // Six table calls were made since the baseline: the save, the load by type, three line
        // counts and deleteAll, each counted once.
        assertEquals(runs + 6, PerformanceCounterFactory.getCounters(DbTransationCounter.class, "t_friend_info").getDoubleValue()[1]);
        assertEquals(1, DatabaseManager.getDatabases().size());
    }

    @Test
    public void failedCountsAnswerMinusOne() {
        DatabaseManager.init(new DbCommon(mContext, 1005, null));
        TableFriend table = DatabaseManager.getDataTable(DbCommon.class, TableFriend.class);
        // A condition naming an unknown column gives -1 instead of an exception.
        assertEquals(-1, table.getLineCount("no_such_column = 1"));
        // A table built directly, and not obtained through the manager, also answers -1.
        assertEquals(-1, new TableFriend().getLineCount());
    }

    @Test
    public void anOlderFileRunsTheUpgradeHooks() {
        // The file name carries the same 1005 that DbCommon is given below, so init opens this
        // file instead of creating a new one.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(mContext.getDatabasePath("1005_pengpeng_common.sqlite"), null);
        old.execSQL("create table t_master_info(record_id text,user_id integer,account_type integer,account text,auth_key text,"
                + "lbs_location text,lbs_latitude text,lbs_longitude text,lbs_geo_hash text,primary key(record_id))");
        old.execSQL("insert into t_master_info(record_id,user_id,account) values('1',5,'a')");
        old.execSQL("create table t_card_info(user_id integer,user_name text,label_sign text,primary key(user_id))");
        // Marking the file as version 15 makes opening it run the upgrade hooks.
        old.setVersion(15);
        old.close();

        DatabaseManager.init(new DbCommon(mContext, 1005, null));
        TableMaster table = DatabaseManager.getDataTable(DbCommon.class, TableMaster.class);
        Master master = new Master();
        table.loadMaster(master);
        assertEquals("a", master.getAccount());
        // The old master table had no session id, so after the upgrade the loaded session id is
        // the empty string.
        assertEquals("", master.getSessionId());
        // The upgrade has added these three columns to the old t_card_info.
        assertTrue(columns(table, "t_card_info").containsAll(java.util.Arrays.asList("super_account", "relation_info", "charm")));
    }

    @Test
    public void debugCallsOnTheUiThreadAreRefused() throws Exception {
        DatabaseManager.init(new DbCommon(mContext, 1005, null));
        final TableFriend table = DatabaseManager.getDataTable(DbCommon.class, TableFriend.class);
        // Marks the test thread as the UI thread, and debug mode turns the check on.
        Dispatcher.init(Thread.currentThread());
        DebugConfig.init(true);
        try {
            table.getLineCount();
            fail();
        } catch (DatabaseOnMainThreadError expected) {
        }
        // A one-element array lets the lambda write the count; -1 shows if the worker never set
        // it.
        final int[] count = {-1};
        Thread worker = new Thread(() -> count[0] = table.getLineCount());
        worker.start();
        worker.join();
        // The same call on another thread is allowed and counts the empty table as 0.
        assertEquals(0, count[0]);
    }

    private static List<String> columns(DataTable table, String name) {
        List<String> names = new ArrayList<>();
        Cursor cursor = table.rawQuery("pragma table_info(" + name + ")");
        while (cursor.moveToNext()) {
            names.add(cursor.getString(1));
        }
        cursor.close();
        return names;
    }
}
