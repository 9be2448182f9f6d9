/*
 * Tracks asynchronous request and response transactions keyed by an object, with all state in
 * static fields that init sets once and must set before newTransaction. A transaction whose key
 * matches a recent queued one is marked repeated and gets no pool slot or timer. Any other
 * transaction takes a session pool slot and a Timeout on the hashed wheel timer. endTransaction
 * completes every queued transaction with the key and frees their slots. The timer callback frees
 * a slot and times out that transaction with its repeats.
 */
package cn.velmeria.common.support.transmgr;

import cn.velmeria.lmkit.debug.AppLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicLong;

public class TransactionManager implements Runnable
{
	private static final String TAG = TransactionManager.class.getSimpleName();
	private static Boolean initialized = false;
	private static ConcurrentLinkedQueue<ClientTransaction> pendingTransactions;
	private static SessionPool<ClientTransaction> transactionPool;
	private static HashedWheelTimer timer;
	private static Thread timeoutThread;
	
	private static long defaultTimeoutMs;
	private static long defaultRepeatedCheckMs;

	/**
	 * Public running counts: each newTransaction call, each endTransaction call, each timed-out
	 * transaction, and repeats that had a listener.
	 */
	public static AtomicLong totalTransCounter = new AtomicLong(0);
	public static AtomicLong realRequestAndReturnCounter = new AtomicLong(0);
	public static AtomicLong timeoutTransCounter = new AtomicLong(0);
	public static AtomicLong repeatedTransCounter = new AtomicLong(0);
	
	/**
	 * Synchronized on the class, so only the first call builds the pool, queue and timer; later
	 * calls just log.
	 */
	public synchronized static void init(Config cfg)
	{
		if(!initialized)
		{
			TransactionManager.defaultRepeatedCheckMs = cfg.DefaultRepeatedCheckMs;
			TransactionManager.defaultTimeoutMs = cfg.DefaultTimeoutMs;
			TransactionManager.transactionPool = new SessionPool<ClientTransaction>(cfg.SessionPoolCapacity);
			TransactionManager.pendingTransactions = new ConcurrentLinkedQueue<ClientTransaction>();
			TransactionManager.timer = new HashedWheelTimer(cfg.TicksPerWheel, cfg.TickDurationMs, cfg.DelayMs);

			// Without the local thread, nothing here advances the timer except calls to doLoop.
			if(cfg.UseLocalThread)
			{
				timeoutThread = new Thread(new TransactionManager());
				timeoutThread.start();
			}
			
			initialized = true;
		}
		else
		{
			AppLogger.d(TAG, "TransactionManager already inited.");
		}
	}
	
	public static ClientTransaction newTransaction(Object key, Object extraData, long timeout, ClientTransaction.TransactionListener callback)
	{
		return newTransaction(key, extraData, timeout, defaultRepeatedCheckMs, callback);
	}
	
	public static ClientTransaction newTransaction(Object key, Object extraData, long timeout, long repeatedCheckMs, ClientTransaction.TransactionListener callback)
	{
		if(!initialized) throw new RuntimeException("Uninitialized Transaction Manager.");
		
		ClientTransaction tx = new ClientTransaction(key, callback);  
		long ts = System.currentTimeMillis();
		tx.setTs(ts);
		tx.setExtraData(extraData);
		totalTransCounter.incrementAndGet();
		
		// A repeat is one whose queued equal-key transaction was created less than repeatedCheckMs
		// earlier; with 1000 ms, a request 400 ms after the first is a repeat, while one 1000 ms
		// later becomes a new real transaction.
		for(ClientTransaction pendingTx : pendingTransactions)
		{
			if(pendingTx.equals(tx)&&(ts - pendingTx.getTs() < repeatedCheckMs))
			{
				AppLogger.d(TAG, String.format("Transaction(%s) is repeated.", key));

				// The repeat is queued so that endTransaction, or the timeout of the real
				// transaction before it, still reaches its listener; its sequence stays -1.
				pendingTransactions.add(tx);
				tx.setRepeated();
				
				if(callback != null)
				{
					callback.onTransactionCreated(key, true);
					repeatedTransCounter.incrementAndGet();
				}
				return tx;
			}
		}

		// The transaction is queued and onTransactionCreated runs before the pool slot is taken.
		// So when begin returns -1, the listener has already been told about this key; the
		// rejected transaction then leaves the queue, so later requests with its key are not
		// repeats of it.
		pendingTransactions.add(tx);
		AppLogger.d(TAG, String.format("Transaction(%s) is created(%d).", key, pendingTransactions.size()));
		if(callback != null)
		{
			callback.onTransactionCreated(key, false);
		}
		
		// begin returns the pool's sequence for the new slot, or -1 when none is free.
		int seq = begin(tx);
		if(seq == -1) 
		{
			removePending(tx);
			AppLogger.d(TAG, "Transaction pool full (temporarily)");
			throw new TransactionRejectedException("Transaction pool full (temporarily)."); 
		}
		tx.setSequence(seq);

		// The timeout carries the slot's sequence, and it acts only when removeByIdx reports that
		// it removed this transaction from that slot.
		Timeout tt = new Timeout(seq, ts, new Timeout.TimeoutListener()
		{
			@Override
			public void onTimeout(int id)
			{
				int idx = transactionPool.seq2idx(id);
				boolean removed = transactionPool.removeByIdx(idx, tx);
				if(removed)
				{
					List<ClientTransaction> pendingDeleteTxs = new ArrayList<ClientTransaction>();
					// This transaction and the repeats queued after it, up to the next real
					// transaction with this key, time out together, and each one gets its own
					// onTransactionTimeout. A newer real transaction keeps its own timeout.
					boolean own = false;
					for(ClientTransaction pendingTx : pendingTransactions)
					{
						if(pendingTx.equals(tx) && !pendingTx.isRepeated())
						{
							// Example: with queue A, A' and A'' (repeats), then A2 (real) and A2',
							// a timeout of A collects A, A' and A''; A2 sets own to false, so A2
							// and A2' stay.
							own = pendingTx == tx;
						}
						if(own && pendingTx.equals(tx))
						{
							pendingDeleteTxs.add(pendingTx);
						}
					}
					
					if(pendingDeleteTxs.size() > 0)
					{
						for(ClientTransaction item : pendingDeleteTxs)
						{
							removePending(item);
							if(item.getCallback() != null)
							{
								item.getCallback().onTransactionTimeout(item.getRepeatedKey());
							}
							timeoutTransCounter.incrementAndGet();
						}
					}
				}
			}
		});
		// A timeout of 0 or less falls back to DefaultTimeoutMs, counted from creation: ts 5000
		// with the 15000 default gives a deadline of 20000.
		tt.setDeadline(ts +(timeout <= 0 ? defaultTimeoutMs : timeout));
		timer.newTimeOut(tt);

		return tx;
	}
	
	private static int begin(ClientTransaction tx)
	{
		return transactionPool.add(tx);
	}
	
	/**
	 * Removes this very transaction; the queue's remove would take the first one with an equal key.
	 */
	private static void removePending(ClientTransaction tx)
	{
		for(Iterator<ClientTransaction> it = pendingTransactions.iterator(); it.hasNext();)
		{
			if(it.next() == tx)
			{
				it.remove();
			}
		}
	}
	
	public static List<ClientTransaction> endTransaction(Object key, Object result)
	{
		// Probe holding only the key, for matching queued transactions by equals.
		ClientTransaction tx = new ClientTransaction(key, null);
		List<ClientTransaction> pendingDeleteTxs = new ArrayList<ClientTransaction>();
		realRequestAndReturnCounter.incrementAndGet();

		// Every queued transaction with the key completes with the same result, real or repeated,
		// whatever its age.
		for(ClientTransaction pendingTx : pendingTransactions)
		{
			if(pendingTx.equals(tx))
			{
				pendingDeleteTxs.add(pendingTx);
			}
		}

		if(pendingDeleteTxs.size() > 0)
		{
			for(ClientTransaction item : pendingDeleteTxs)
			{
				// remove matches by key, so it takes the first equal one; doing it once per
				// collected item still clears them all.
				pendingTransactions.remove(item);

				// Repeats have no slot to free.
				if(item.getSequence() >= 0)
				{
					end(item.getSequence());
				}
				
				if(item.getCallback() != null)
				{
					item.getCallback().onTransactionCompleted(item.getRepeatedKey(), result);
				}
			}
		}
		
		AppLogger.d(TAG, String.format("Transaction(%s) is ended(%d).", key, pendingTransactions.size()));
		// Empty when no queued transaction had the key.
		return pendingDeleteTxs;
	}
	
	private static void end(int seq)
	{
		// Does nothing before init has created the pool.
		if(transactionPool != null)
		{
			int idx = transactionPool.seq2idx(seq);
			ClientTransaction transaction = transactionPool.valueAtIdx(idx);

			if (transaction != null)
			{
				// The slot is freed only while it still holds a transaction with this sequence; an
				// empty slot or another sequence is only logged, as when the timeout callback
				// removed it first.
				if ( transaction.getSequence() == seq) 
				{
					boolean removed = transactionPool.removeByIdx(idx, transaction);
					if (!removed)
					{
						AppLogger.d(TAG, String.format("transaction seq [%d] removed by somebody else (timertask?)", seq));
					}
				}
				else
				{
					AppLogger.d(TAG, String.format("invalid transaction [idx : %d, seq (from peer) : %d, transactionSeq (live transaction): %d], seq not match. (might be evicted by timertask)", 
							idx, seq, transaction.getSequence()));
				}
			}
			else
			{
				AppLogger.d(TAG, String.format("transaction [id : %d] not exists (timeout?).",idx)); 
			}
		}
	}

	@Override
	public void run()
	{
		// Runs on the thread that init starts when UseLocalThread is set.
		timer.loop(System.currentTimeMillis());
	}
	
	/**
	 * Advances the timer to time ts, for setups that run without the local thread.
	 */
	public static void doLoop(long ts)
	{
		timer.loopSingle(ts);
	}

	/**
	 * Runs one transaction through creation and completion, with the timer on its own thread.
	 */
	public static void main(String[] args)
	{
		Config cfg = new Config();
		cfg.UseLocalThread = true;
		cfg.DefaultRepeatedCheckMs = 1000;
		cfg.DefaultTimeoutMs = 15000;
		cfg.SessionPoolCapacity = 10000;
		
		TransactionManager.init(cfg);

		ClientTransaction trans = TransactionManager.newTransaction("1000588_getAvatar", null, 15000, new ClientTransaction.TransactionListener()
		{
			@Override
			public void onTransactionCreated(Object k, boolean isRepeated)
			{
				AppLogger.d(TAG, "onTransactionCreated.");
			}

			@Override
			public void onTransactionCompleted(Object k, Object r)
			{
				AppLogger.d(TAG, "onTransactionCompleted.");
			}

			@Override
			public void onTransactionTimeout(Object k)
			{
				AppLogger.d(TAG, "onTransactionTimeout.");
			}
		});

		if(trans == null)
		{
			AppLogger.d(TAG, "repeated.");
		}
		
		TransactionManager.endTransaction("1000588_getAvatar", null);
	}
	
	/**
	 * Read once by init; SessionPoolCapacity stays 0 unless set, as main sets it to 10000.
	 */
	public static class Config 
	{
		public boolean UseLocalThread = true;
		
		/**
		 * TicksPerWheel, TickDurationMs and DelayMs go straight to the HashedWheelTimer
		 * constructor.
		 */
		public int TicksPerWheel = 4;
		
		/**
		 * 时间粒度,一般设定为1000ms
		 */
		public long TickDurationMs = 1000;
		
		public long DelayMs = 9000;
		
		public long DefaultRepeatedCheckMs = 1000;

		public long DefaultTimeoutMs = 15 * 1000;  //default :15s

		public int SessionPoolCapacity;
	}
}
