/*
 * Carries the state of one asynchronous request: the key it was started with, its listener, a
 * creation timestamp, optional extra data, a pool sequence and a repeat flag. Equality depends
 * only on the key, so separately created transactions with equal keys compare equal.
 * TransactionManager relies on this to spot repeats and to find every queued transaction that a
 * response completes.
 */
package cn.velmeria.common.support.transmgr;

/**
 * 异步事务机制。
 * 
 * Transaction is created by same repeated key, and ended by same responsed key,
 * actually these two keys are same for most of times.
 */
public class ClientTransaction {
	/**
	 * Stays -1 for a transaction that never got a pool slot, such as a repeat; TransactionManager
	 * frees a slot only for a sequence of 0 or more.
	 */
	private int seqId = -1;
	private long timestamp;
	private Object extraData = null;

	private boolean isRepeated = false;
	private Object repeatedKey;
	private TransactionListener callback;

	public ClientTransaction(Object key, TransactionListener listener) {
		this.repeatedKey = key;
		this.callback = listener;
	}

	public int getSequence() {
		return seqId;
	}

	public void setSequence(int value) {
		this.seqId = value;
	}

	public long getTs() {
		return timestamp;
	}

	public void setTs(long value) {
		timestamp = value;
	}

	public boolean isRepeated() {
		return isRepeated;
	}

	public void setRepeated() {
		this.isRepeated = true;
	}

	public Object getExtraData() {
		return extraData;
	}

	public void setExtraData(Object v) {
		this.extraData = v;
	}

	public Object getRepeatedKey() {
		return this.repeatedKey;
	}

	public TransactionListener getCallback() {
		return this.callback;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ClientTransaction))
			return false;

		ClientTransaction trans = (ClientTransaction) o;
		// The other transaction's key must not be null, or this throws NullPointerException.
		return trans.repeatedKey.equals(this.repeatedKey);
	}

	public static interface TransactionListener {
		void onTransactionCreated(Object k, boolean isRepeated);

		void onTransactionCompleted(Object k, Object r);

		void onTransactionTimeout(Object k);
	}

	/**
	 * Listener whose callbacks do nothing, so a caller can override just the ones it needs.
	 */
	public static class SimpleTransactionListener implements
			ClientTransaction.TransactionListener {

		@Override
		public void onTransactionCreated(Object k, boolean isRepeated) {
		}

		@Override
		public void onTransactionCompleted(Object k, Object r) {
		}

		@Override
		public void onTransactionTimeout(Object k) {
		}

	}

}
