/*
 * A caller keeps the returned sequence number. valueAtIdx(seq2idx(seq)) reads the slot, and
 * removeByIdx with the same object releases it, so a slot since taken by another value is left
 * alone.
 */
package cn.velmeria.common.support.transmgr;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReferenceArray;

/**
 * 定长会话池。add 占用一个空位并返回递增的序号，序号对容量取模即为位置。
 * 位置的占用与释放都用 CAS 按对象引用比较，可供多线程同时使用。
 */
public class SessionPool<T>
{
	private final int capacity;
	private final AtomicReferenceArray<T> slots;
	private final AtomicInteger nextSeq = new AtomicInteger(0);

	public SessionPool(int capacity)
	{
		this.capacity = capacity;
		this.slots = new AtomicReferenceArray<T>(capacity);
	}

	/**
	 * @return 新的序号；池满时返回 -1
	 */
	public int add(T value)
	{
		// Tries at most capacity consecutive sequence numbers; each failed try still uses up a
		// number.
		for (int i = 0; i < capacity; i++)
		{
			// Masking the sign bit keeps seq non-negative after the counter wraps past
			// Integer.MAX_VALUE.
			int seq = nextSeq.getAndIncrement() & Integer.MAX_VALUE;
			if (slots.compareAndSet(seq2idx(seq), null, value))
			{
				return seq;
			}
		}
		return -1;
	}

	public int seq2idx(int seq)
	{
		// For example, with capacity 4, seq 9 maps to index 1.
		return seq % capacity;
	}

	public T valueAtIdx(int idx)
	{
		return slots.get(idx);
	}

	/**
	 * 仅当该位置仍是 expected 这个对象时才清空
	 */
	public boolean removeByIdx(int idx, T expected)
	{
		return slots.compareAndSet(idx, expected, null);
	}
}
