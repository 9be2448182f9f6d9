/*
 * Base for each SQLite table: a subclass supplies its table name and creation SQL, and this class
 * runs table work through submit. In debug mode submit rejects UI-thread calls; it also times each
 * operation on a per-table counter and turns exceptions into a null or false result. Database
 * hands each table its opened SQLiteDatabase through setSQLiteDatabase, calls createTable when the
 * file is first created, and calls the upgradeTableToVn hooks on upgrade. The count and delete
 * helpers need that handle to be set first.
 */
package cn.velmeria.common.yuwan.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import cn.velmeria.common.support.perf.DbTransationCounter;
import cn.velmeria.common.support.perf.fx.PerformanceCounterFactory;
import cn.velmeria.common.support.perf.fx.Stopwatch;
import cn.velmeria.common.yuwan.thread.Dispatcher;
import cn.velmeria.lmkit.debug.DebugConfig;

import com.tencent.bugly.crashreport.CrashReport;

import java.util.concurrent.Callable;

/**
 * 
 * Description : 所有数据表都要继承于此类才能执行Database的操作
 */
public abstract class DataTable {

	/**
	 * Set by Database.open once the helper has opened the file, and null until then. While it is
	 * null the count helpers return -1 and deleteAll returns without writing.
	 */
	protected SQLiteDatabase mSQLiteDatabase;
	/**
	 * Initialised while the object is being built. getClass() gives the runtime subclass, so TAG
	 * holds the concrete table class's simple name; mClassName has no initializer of its own, so
	 * the value cached here is kept.
	 */
	protected final String TAG = getClassName();
	private String mClassName;
	/**
	 * Per-table timing counter, looked up by table name; submit starts one stopwatch on it for
	 * each operation.
	 */
	private DbTransationCounter mDbTransationCounter;
	
	protected DataTable() {
		// Calls the subclass's getTableName before the subclass constructor body has run, so the
		// name must not depend on subclass instance fields.
		mDbTransationCounter = PerformanceCounterFactory.getCounters(DbTransationCounter.class, getTableName());
	}
	
	protected String getClassName() {
		if (TextUtils.isEmpty(mClassName)) {
			mClassName = getClass().getSimpleName();
		}
		return mClassName;
	}
	
	protected void setSQLiteDatabase(SQLiteDatabase sqLiteDatabase) {
		this.mSQLiteDatabase = sqLiteDatabase;
	}
	
	/**
	 * DataTable的数据表名称
	 */
	public abstract String getTableName();
	
	/**
	 * 创建数据表，数据库创建时被调用
	 */
	public abstract void createTable(SQLiteDatabase db);
	
	/**
	 * 数据表获取表中总行数; -1 when the query fails
	 */
	public int getLineCount() {
		Integer lines = submit(new Callable<Integer>() {

			@Override
			public Integer call() throws Exception {
				// count(*) always yields exactly one row, so simpleQueryForLong has a value to
				// return; the long is then narrowed to int.
				String sql = "select count(*) from " + getTableName();
				SQLiteStatement stmt = mSQLiteDatabase.compileStatement(sql);
				long count = stmt.simpleQueryForLong();
				return (int) count;
			}
		});
		// submit answers null when the query threw.
		return lines != null ? lines : -1;
	}
	
	/**
	 * 数据表获取在where条件下表中总行数; -1 when the query fails
	 */
	public int getLineCount(final String where) {
		Integer lines = submit(new Callable<Integer>() {

			@Override
			public Integer call() throws Exception {
				// where is pasted in as raw SQL text without the WHERE keyword; for example "age >
				// 18" gives: select count(*) from <table> where age > 18.
				String sql = "select count(*) from " + getTableName() + " where " + where;
				SQLiteStatement stmt = mSQLiteDatabase.compileStatement(sql);
				long count = stmt.simpleQueryForLong();
				return (int) count;
			}
		});
		// submit answers null when the query threw.
		return lines != null ? lines : -1;
	}
	
	/**
	 * 删除所有数据
	 */
	public void deleteAll() {
		submit(new Runnable() {
			
			@Override
			public void run() {
				// A null whereClause deletes every row. It runs inside submit's transaction, so
				// the delete is committed only if it returns without an exception.
				mSQLiteDatabase.delete(getTableName(), null, null);
			}
		});
	}

	/**
	 * 执行原始sql语句查询 注意：调用方需要保证sql语句正确性 调用方要控制好cursor的关闭
	 */
	public Cursor rawQuery(String sql) {
		// Runs directly on the handle and bypasses submit, so there is no UI-thread check, no
		// timing and no exception catching; the caller owns the cursor.
		return mSQLiteDatabase.rawQuery(sql, null);
	}

	/**
	 * 数据库操作方法，方法里面的数据库操作不与UI事件接触，底层记录数据库操作耗时
	 */
	protected <T> T submit(Callable<T> callable) {
		// Runs before the try, so DatabaseOnMainThreadError reaches the caller instead of being
		// timed or reported.
		checkOnUiThread();
		Stopwatch stopwatch = mDbTransationCounter.getDbTransation().begin();
		try {
			// Unlike the Runnable variant, no transaction is opened here.
			T result = callable.call();
			stopwatch.end();
			return result;
		} catch (Exception e) {
			stopwatch.fail(e);
			e.printStackTrace();
			CrashReport.postCatchedException(e);
		}

		// Reached only after an exception, so null means failure; a callable that legitimately
		// returns null looks the same to the caller.
		return null;
	}

	/**
	 * 数据库操作方法，方法里面的数据库操作不与UI事件接触，底层记录数据库操作耗时
	 */
	protected boolean submit(Runnable runnable) {
		checkOnUiThread();
		Stopwatch stopWatch = mDbTransationCounter.getDbTransation().begin();
		try {
			// setTransactionSuccessful is reached only if run() returns normally. endTransaction
			// in finally then commits; after an exception it rolls back instead.
			mSQLiteDatabase.beginTransaction();
			runnable.run();
			mSQLiteDatabase.setTransactionSuccessful();
			stopWatch.end();
		} catch (Exception e) {
			stopWatch.fail(e);
			e.printStackTrace();
			CrashReport.postCatchedException(e);
			return false;
		} finally {
			// Covers a handle that was never set: beginTransaction has already failed, so there is
			// no transaction to end.
			if (mSQLiteDatabase != null) {
				mSQLiteDatabase.endTransaction();
			}
		}
		return true;
	}

	private void checkOnUiThread() {
		// When DebugConfig is disabled the check is skipped entirely, and UI-thread database calls
		// go through without complaint.
		if (!DebugConfig.isEnabled() ) {
			return;
		}
		if (Dispatcher.isOnUiThread()) {
			DatabaseOnMainThreadError exception = new DatabaseOnMainThreadError(
					"Database Operation MUST NOT On UI Thread!!");
			throw exception;
		}
	}

	/**
	 * 初始化所有数据表完成后被调用
	 */
	public void onGlobalInitComplete(int oldVersion, int newVersion) {

	}

	/**
	 * 为实现版本2数据库升级做接口，在接口中的操作可以对此表对象数据库根据版本升级
	 */
	public void upgradeTableToV2(SQLiteDatabase db) {

	}
	
	/**
	 * 为实现版本3数据库升级做接口，在接口中的操作可以对此表对象数据库根据版本升级
	 */
	public void upgradeTableToV3(SQLiteDatabase db) {

	}
	
	/**
	 * 为实现版本4数据库升级做接口，在接口中的操作可以对此表对象数据库根据版本升级
	 */
	public void upgradeTableToV4(SQLiteDatabase db) {

	}
	
	/**
	 * 为实现版本5数据库升级做接口，在接口中的操作可以对此表对象数据库根据版本升级
	 */
	public void upgradeTableToV5(SQLiteDatabase db) {

	}
	
	/**
	 * 为实现版本6数据库升级做接口，在接口中的操作可以对此表对象数据库根据版本升级
	 */
	public void upgradeTableToV6(SQLiteDatabase db) {

	}
	
	/**
	 * 为实现版本7数据库升级做接口，在接口中的操作可以对此表对象数据库根据版本升级
	 */
	public void upgradeTableToV7(SQLiteDatabase db) {
		
	}
	
	/**
	 * 为实现版本8数据库升级做接口，在接口中的操作可以对此表对象数据库根据版本升级
	 */
	public void upgradeTableToV8(SQLiteDatabase db) {

	}
	
	/**
	 * 为实现版本9数据库升级做接口，在接口中的操作可以对此表对象数据库根据版本升级
	 */
	public void upgradeTableToV9(SQLiteDatabase db) {

	}
	
	/**
	 * 为实现版本10数据库升级做接口，在接口中的操作可以对此表对象数据库根据版本升级
	 */
	public void upgradeTableToV10(SQLiteDatabase db) {

	}
	
	/**
	 * 为实现版本11数据库升级做接口，在接口中的操作可以对此表对象数据库根据版本升级
	 */
	public void upgradeTableToV11(SQLiteDatabase db) {

	}
	
	/**
	 * 为实现版本12数据库升级做接口，在接口中的操作可以对此表对象数据库根据版本升级
	 */
	public void upgradeTableToV12(SQLiteDatabase db) {

	}
	
	/**
	 * 为实现版本13数据库升级做接口，在接口中的操作可以对此表对象数据库根据版本升级
	 */
	public void upgradeTableToV13(SQLiteDatabase db) {

	}
	
	/**
	 * 为实现版本14数据库升级做接口，在接口中的操作可以对此表对象数据库根据版本升级
	 */
	public void upgradeTableToV14(SQLiteDatabase db) {

	}
	
	/**
	 * 为实现版本15数据库升级做接口，在接口中的操作可以对此表对象数据库根据版本升级
	 */
	public void upgradeTableToV15(SQLiteDatabase db) {

	}
	
	/**
	 * 为实现版本16数据库升级做接口，在接口中的操作可以对此表对象数据库根据版本升级
	 */
	public void upgradeTableToV16(SQLiteDatabase db) {

	}
	
	/**
	 * 为实现版本17数据库升级做接口，在接口中的操作可以对此表对象数据库根据版本升级
	 */
	public void upgradeTableToV17(SQLiteDatabase db) {

	}

	/**
	 * 为实现版本18数据库升级做接口，在接口中的操作可以对此表对象数据库根据版本升级
	 */
	public void upgradeTableToV18(SQLiteDatabase db) {

	}

	/**
	 * 为实现版本19数据库升级做接口，在接口中的操作可以对此表对象数据库根据版本升级
	 */
	public void upgradeTableToV19(SQLiteDatabase db) {

	}

	/**
	 * 为实现版本20数据库升级做接口，在接口中的操作可以对此表对象数据库根据版本升级
	 */
	public void upgradeTableToV20(SQLiteDatabase db) {

	}
	
	/**
	 * 为实现版本21数据库升级做接口，在接口中的操作可以对此表对象数据库根据版本升级
	 */
	public void upgradeTableToV21(SQLiteDatabase db) {

	}
	
	/**
	 * 为实现版本22数据库升级做接口，在接口中的操作可以对此表对象数据库根据版本升级
	 */
	public void upgradeTableToV22(SQLiteDatabase db) {

	}

	/**
	 * 为实现版本23数据库升级做接口，在接口中的操作可以对此表对象数据库根据版本升级
	 */
	public void upgradeTableToV23(SQLiteDatabase db) {

	}

	/**
	 * 为实现版本24数据库升级做接口，在接口中的操作可以对此表对象数据库根据版本升级
	 */
	public void upgradeTableToV24(SQLiteDatabase db) {

	}

	/**
	 * 为实现版本25数据库升级做接口，在接口中的操作可以对此表对象数据库根据版本升级
	 */
	public void upgradeTableToV25(SQLiteDatabase db) {

	}

	/**
	 * 为实现版本26数据库升级做接口，在接口中的操作可以对此表对象数据库根据版本升级
	 */
	public void upgradeTableToV26(SQLiteDatabase db) {

	}

	/**
	 * 为实现版本27数据库升级做接口，在接口中的操作可以对此表对象数据库根据版本升级
	 */
	public void upgradeTableToV27(SQLiteDatabase db) {

	}

	/**
	 * 为实现版本28数据库升级做接口，在接口中的操作可以对此表对象数据库根据版本升级
	 */
	public void upgradeTableToV28(SQLiteDatabase db) {

	}


    /**
     * 为实现版本29数据库升级做接口，在接口中的操作可以对此表对象数据库根据版本升级
     */
    public void upgradeTableToV29(SQLiteDatabase db) {

    }

	/**
	 * 为实现版本30数据库升级做接口，在接口中的操作可以对此表对象数据库根据版本升级
	 */
	public void upgradeTableToV30(SQLiteDatabase db) {

	}

	/**
	 * 为实现版本31数据库升级做接口，在接口中的操作可以对此表对象数据库根据版本升级
	 */
	public void upgradeTableToV31(SQLiteDatabase db) {

	}

}
