/*
 * A single long counter held in an AtomicLong, so concurrent updates need no lock.
 */
package cn.velmeria.common.support.perf.spi;

import cn.velmeria.common.support.perf.fx.CounterEntity;

import java.util.concurrent.atomic.AtomicLong;

/**
 * 数值计数器，PerformanceCounterType.NUMBER 的实现，getValues() 给出 {value}
 */
public class NumberCounter extends CounterEntity
{
	private AtomicLong value = new AtomicLong();

	public void reset()
	{
		value.set(0);
	}

	public void increase()
	{
		value.incrementAndGet();
	}

	public void decrease()
	{
		value.decrementAndGet();
	}

	public void increaseBy(long n)
	{
		value.addAndGet(n);
	}

	public void setRawValue(long n)
	{
		value.set(n);
	}

	/**
	 * Builds a new one-element array on each call, so a caller may keep or change it.
	 */
	public long[] getValues()
	{
		long[] v = {value.get()};
		return v;
	}
}
