/*
 * Accumulates total time, count, minimum and maximum for timed transactions. begin() hands out a
 * Stopwatch, and stopping it through end() or fail() calls record() under the object lock.
 */
package cn.velmeria.common.support.perf.spi;

import cn.velmeria.common.support.perf.fx.CounterEntity;
import cn.velmeria.common.support.perf.fx.Stopwatch;

/**
 * 事务耗时计数器：每次begin()到end()/fail()计一次，耗时按毫秒累计
 */
public class TransactionCounter extends CounterEntity
{
	private long totalRunTime;
	private long totalCount;
	private long minRunTime;
	private long maxRunTime;

	public synchronized void reset()
	{
		totalRunTime = 0;
		totalCount = 0;
		minRunTime = 0;
		maxRunTime = 0;
	}

	public Stopwatch begin()
	{
		return new Stopwatch()
		{
			@Override
			protected void onStop(long elapsed, Exception e)
			{
				// A failure is recorded the same way as a success; the exception is not used.
				record(elapsed);
			}
		};
	}

	private synchronized void record(long elapsed)
	{
		// The count check lets the first sample set the minimum instead of the reset value 0. For
		// example, samples 30 then 10 give a minimum of 30, then 10.
		if (totalCount == 0 || elapsed < minRunTime)
		{
			minRunTime = elapsed;
		}
		if (elapsed > maxRunTime)
		{
			maxRunTime = elapsed;
		}
		totalRunTime += elapsed;
		totalCount++;
	}

	/**
	 * {totalRunTime, totalCount, minRunTime, maxRunTime}
	 */
	public synchronized long[] getValues()
	{
		long[] v = {totalRunTime, totalCount, minRunTime, maxRunTime};
		return v;
	}
}
