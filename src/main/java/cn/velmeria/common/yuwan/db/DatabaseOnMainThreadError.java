/*
 * Error thrown by DataTable in debug mode when database work runs on the UI thread.
 */
package cn.velmeria.common.yuwan.db;

/**
 * 数据库在UI主线程中的调用错误
 */
public class DatabaseOnMainThreadError extends Error {

	public DatabaseOnMainThreadError(String detailMessage) {
		super(detailMessage);
	}
}
