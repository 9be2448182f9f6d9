/*
 * Producers only append to a lock-free queue. loopSingle is synchronized: it moves queued timeouts
 * into slots by deadline tick, then fires the due ones. Callbacks therefore run on whichever
 * thread drives the wheel.
 */
package cn.velmeria.common.support.transmgr;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 时间轮：ticksPerWheel 个格子，每格 tickDurationMs。newTimeOut 可在任意线程调用，
 * 超时由 loopSingle(驱动方自行调用) 或 loop(本地线程，先等 delayMs 再每格转一次) 触发。
 */
public class HashedWheelTimer
{
	private final long tickDurationMs;
	private final long delayMs;
	private final List<List<Timeout>> wheel;
	private final ConcurrentLinkedQueue<Timeout> newTimeouts = new ConcurrentLinkedQueue<Timeout>();
	private long lastTick;

	public HashedWheelTimer(int ticksPerWheel, long tickDurationMs, long delayMs)
	{
		this.tickDurationMs = tickDurationMs;
		this.delayMs = delayMs;
		this.wheel = new ArrayList<List<Timeout>>(ticksPerWheel);
		for (int i = 0; i < ticksPerWheel; i++)
		{
			wheel.add(new ArrayList<Timeout>());
		}
		// Starting one tick behind now makes the first loopSingle scan the current tick.
		this.lastTick = System.currentTimeMillis() / tickDurationMs - 1;
	}

	public void newTimeOut(Timeout timeout)
	{
		newTimeouts.add(timeout);
	}

	/**
	 * 转过上次到 nowMs 之间的格子(最多一圈)，到期(deadline <= nowMs)的 Timeout 回调后移除
	 */
	public synchronized void loopSingle(long nowMs)
	{
		long nowTick = nowMs / tickDurationMs;
		Timeout timeout;
		while ((timeout = newTimeouts.poll()) != null)
		{
			// 已转过的格子放到下一格，避免多等一圈
			long tick = Math.max(timeout.getDeadline() / tickDurationMs, lastTick + 1);
			// The absolute tick modulo the wheel size picks the slot; for example, tick 13 on 8
			// slots goes to slot 5.
			wheel.get((int) (tick % wheel.size())).add(timeout);
		}

		// Scans at most one full turn. For example, with 8 slots, lastTick 100 and nowTick 120,
		// from is 113, so ticks 113 to 120 visit each slot once.
		long from = Math.max(lastTick + 1, nowTick - wheel.size() + 1);
		for (long tick = from; tick <= nowTick; tick++)
		{
			Iterator<Timeout> it = wheel.get((int) (tick % wheel.size())).iterator();
			while (it.hasNext())
			{
				Timeout t = it.next();
				// A slot holds timeouts from several rounds, so each deadline is checked again;
				// later ones stay for a future pass.
				if (t.getDeadline() <= nowMs)
				{
					it.remove();
					// The callback runs under the timer lock, inside the slot iteration.
					t.getCallback().onTimeout(t.getId());
				}
			}
		}
		// 当前格可能还有稍后到期的，下次再转一遍
		lastTick = Math.max(lastTick, nowTick - 1);
	}

	/**
	 * 阻塞运行，直到线程被中断
	 */
	public void loop(long startMs)
	{
		// Pass times advance by a fixed tick from startMs plus delayMs, not from the end of the
		// previous pass. After a slow pass, later passes run without sleeping until they catch up.
		long next = startMs + delayMs;
		while (!Thread.currentThread().isInterrupted())
		{
			long sleep = next - System.currentTimeMillis();
			if (sleep > 0)
			{
				try
				{
					Thread.sleep(sleep);
				}
				catch (InterruptedException e)
				{
					// Throwing InterruptedException clears the thread's interrupt flag, so
					// returning here is what ends the loop.
					return;
				}
			}
			loopSingle(System.currentTimeMillis());
			next += tickDurationMs;
		}
	}
}
