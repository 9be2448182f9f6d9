/*
 * Counts hits and misses in two atomic counters that several threads can update without locking.
 */
package cn.velmeria.common.support.perf.spi;

import cn.velmeria.common.support.perf.fx.CounterEntity;
import cn.velmeria.common.support.perf.fx.SmartCounter;

import java.util.concurrent.atomic.AtomicLong;

/**
 * 比率计数器是一个命中/未命中计数器
 */
public class RatioCounter extends CounterEntity implements SmartCounter
{
	private AtomicLong missed = new AtomicLong();

	private AtomicLong hitted = new AtomicLong();

	public void reset()
	{
		// The two resets are separate steps, so a concurrent update can land between them.
		missed.set(0);
		hitted.set(0);
	}

	public void increase()
	{
		// increase and increaseBy count hits only; misses grow only through increaseRatio(false).
		hitted.incrementAndGet();
	}

	public void increaseBy(long n) {
		hitted.addAndGet(n);
	}

	public void increaseRatio(boolean hit)
	{
		if (hit)
		{
			hitted.incrementAndGet();
		}
		else
		{
			missed.incrementAndGet();
		}
	}

	public long[] getValues()
	{
		// Index 0 is hits and 1 is misses, read one after the other: after two hits and one miss
		// this returns {2, 1}.
		long[] v = {hitted.get(), missed.get()};
		return v;
	}
}
