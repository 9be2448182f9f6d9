/*
 * Turns an asynchronous callback into a blocking wait. The Action from getCallback stores the
 * result, then sets the flag and wakes a thread waiting in waitFor on syncRoot.
 */
package cn.velmeria.common.support.transmgr;

public class SyncInvoker<T> {
	public final Object syncRoot = new Object();
	private boolean gotResult = false;
	private T result;
	
	private Action<T> callback = new Action<T>() {
		@Override
		public void run(T r) {
			result = r;
			synchronized (syncRoot) {
				gotResult = true;
				syncRoot.notify();
			}
		}
	};

	/**
	 * Returns whether the callback has run before the time ran out. The loop catches wakeups that
	 * come early, and an interrupt ends the wait with the current flag.
	 */
	public boolean waitFor(long timeout) {
		try {
			synchronized (syncRoot) {
				long remains = timeout;
				long b = System.currentTimeMillis();
				while (!gotResult) {
					syncRoot.wait(remains);
					long e = System.currentTimeMillis();
					remains -= (e - b);
					if (remains <= 0)
						break;
				}
			}
		} catch (InterruptedException e) {
		}

		return gotResult;
	}

	public Action<T> getCallback() {
		return this.callback;
	}
	
	public T getResult() {
		return result;
	}
}
