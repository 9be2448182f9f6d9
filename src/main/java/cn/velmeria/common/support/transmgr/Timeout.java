/*
 * Pairs an id and start time with a listener that is told the id on expiry. The deadline is set
 * separately, as TransactionManager does before handing the Timeout to the timer.
 */
package cn.velmeria.common.support.transmgr;

public class Timeout 
{
	final int id;
	final long time;
	private long deadline;
	private TimeoutListener listener;
	
	public Timeout(int id, long time, TimeoutListener callback)
	{
		this.id = id;
		this.time = time;
		this.listener = callback;
	}
	
	public int getId()
	{
		return this.id;
	}
	
	public long getTime()
	{
		return this.time;
	}
	
	public long getDeadline()
	{
		return this.deadline;
	}

	public void setDeadline(long value)
	{
		this.deadline = value;
	}
	public TimeoutListener getCallback()
	{
		return this.listener;
	}
	
	public interface TimeoutListener 
	{
		void onTimeout(int id);
	}
}
