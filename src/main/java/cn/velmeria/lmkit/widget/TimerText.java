/*
 * A TextView that counts seconds up or down and shows the count in one of several text formats.
 * start picks the starting count from the order and calls continuous, which schedules a
 * java.util.Timer task once a second. Each tick is posted to the view's Handler, so the count, the
 * callbacks and setText run on the UI thread. Counting stops at 0 when descending or at
 * mMaxDuration when ascending, and OnReachMax is fired. getDuration turns a count into text for
 * the format chosen by setFormat, whose DecimalFormat pattern has to match that format.
 */
package cn.velmeria.lmkit.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 按秒显示时间的TextView。
 *
 */
public class TimerText extends TextView {
	/**
	 * Order values for setOrder: DESC counts down from the maximum, ASC counts up from 0.
	 */
	public static final int DESC = 0;

	public static final int ASC = 1;

	/**
	 * Default maximum, in seconds, used until setMaxDuration is called.
	 */
	public static final int MAX_DURATION = 3600;

	private static final String FORMAT_1 = "0'0\"";
	private static final String FORMAT_2 = "%ss";
	private static final String FORMAT_3 = "hh:mm:ss";
	public static final int FORMAT_TYPE_NONE = 0;
	public static final int FORMAT_TYPE_1 = 1;
	public static final int FORMAT_TYPE_2 = 2;
	public static final int FORMAT_TYPE_3 = 3;//显示标准计时法
	public static final int FORMAT_TYPE_4 = 4;//显示标准计时法
	public static final int FORMAT_TYPE_5 = 5;//无单位
	/**
	 * This pattern prints at least two digits followed by a literal double quote, so 5 becomes
	 * 05".
	 */
	private DecimalFormat mDecimalFormat = new DecimalFormat("00\"");
	private int mOrder; // 0降序 1升序
	private int mCurrentDuration;
	private int mMaxDuration = MAX_DURATION;
	private OnReachMax onReachMax;
	private OnGetCurrentListener mOnGetCurrentListener;
	protected Timer mTimer;
	private int mFormat = FORMAT_TYPE_1;
	private String mPrefix = "";
	private String mSuffix = "";

	public interface OnReachMax {
		public void onReachMaxDuration(int duration);
	}

	public interface OnGetCurrentListener {
		void onGetCurrentListener(int currentDuration, int maxDuration);
	}

	public TimerText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TimerText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TimerText(Context context) {
		super(context);
	}

	public Timer getTimer() {
		return mTimer;
	}

	/**
	 * 获取最大时间，默认3600秒
	 * 
	 * @return
	 */
	public int getMaxDuration() {
		return mMaxDuration;
	}

	/**
	 * 设置最大时间
	 */
	public void setMaxDuration(int maxDuration) {
		this.mMaxDuration = maxDuration;
	}

	/**
	 * 设置当前显示的时间
	 */
	public void setCurrentDuration(int currentDuration) {
		mCurrentDuration = currentDuration;
		// The text is refreshed at once, and a running timer keeps ticking from this new value.
		this.setText(getDuration(mCurrentDuration));
	}

	/**
	 * 获取当前时间间隔
	 * 
	 * @return
	 */
	public int getCurrentDuration() {
		return mCurrentDuration;
	}

	/**
	 * 获取显示的格式
	 * 
	 * @return
	 */
	public int getFromat() {
		return mFormat;
	}

	/**
	 * 设置显示的格式
	 * 
	 * @param format
	 */
	public void setFormat(int format) {
		this.mFormat = format;

		// The clock formats need plain two-digit fields; the other formats keep the trailing
		// seconds mark.
		if (mFormat == FORMAT_TYPE_3 || mFormat == FORMAT_TYPE_4) {
			mDecimalFormat = new DecimalFormat("00");
		} else {
			mDecimalFormat = new DecimalFormat("00\"");
		}

	}

	public void continuous() {
		// A running timer is cancelled first, so only one task ticks.
		stop();
		mTimer = new Timer();

		mTimer.schedule(new TimerTask() {
			public void run() {
				// A detached view has no Handler, and stop sets mTimer to null, so a tick that
				// fires after either of these is dropped.
				if (getHandler() == null || mTimer == null)
					return;
				getHandler().post(new Runnable() {
					@Override
					public void run() {
						if (mOrder == DESC) {
							mCurrentDuration--;
						} else {
							mCurrentDuration++;
						}
						// Listeners see each new count before it is clamped and before the limit
						// checks.
						onDurationChange(mCurrentDuration, mMaxDuration);
						if (mCurrentDuration < 0) {
							mCurrentDuration = 0;
						}
						// When counting down, reaching 0 stops the timer and reports 0 through
						// OnReachMax.
						if (mCurrentDuration == 0) {
							stop();
							if (mOrder == DESC && onReachMax != null) {
								onReachMax.onReachMaxDuration(mCurrentDuration);
							}
						}
						// When counting up, the first tick at or above the maximum reports that
						// count and stops the timer; with a maximum of 3, ASC stops after the
						// third tick.
						if (mCurrentDuration >= mMaxDuration) {
							if (onReachMax != null)
								onReachMax.onReachMaxDuration(mCurrentDuration);
							stop();
						}
						// The text is updated on every tick, including the tick that stopped the
						// timer.
						setText(getDuration(mCurrentDuration));
					}
				});
			}
		}, 1000, 1000);
	}

	public void onDurationChange(int currentDuration, int maxDuration) {
		if (null != mOnGetCurrentListener) {
			mOnGetCurrentListener.onGetCurrentListener(currentDuration,
					maxDuration);
		}
	}

	/**
	 * 对外一个开始的方法，开启定时
	 */
	public void start() {
		// start always begins from the maximum when descending or from 0 when ascending, while
		// continuous alone resumes from the current count.
		if (mOrder == DESC) {
			mCurrentDuration = mMaxDuration;
		} else {
			mCurrentDuration = 0;
		}
		continuous();
	}

	/**
	 * 对外一个停止的方法，关闭定时
	 */
	public void stop() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	public void reset() {
		// Resetting also drops the progress listener, so it must be set again before the next run.
		removeOnGetCurrentListener();
		stop();
		if (mOrder == DESC) {
			mCurrentDuration = mMaxDuration;
		} else {
			mCurrentDuration = 0;
		}
		this.setText(getDuration(mCurrentDuration));
	}

	public int getOrder() {
		return mOrder;
	}

	public void setOrder(int order) {
		this.mOrder = order;
	}

	/**
	 * 格式化字符串
	 *
	 * @param duration
	 * @return
	 */
	public String getDuration(int duration) {
		String stringDuration = null;
		// Type 1 writes minutes and seconds, so 125 becomes 2'05" and 45 becomes 45".
		if (mFormat == FORMAT_TYPE_1) {
			if (duration < 0) {
				stringDuration = mDecimalFormat.format(duration);
			} else {
				if ((duration / 60) > 0) {
					stringDuration = duration / 60 + "'"
							+ mDecimalFormat.format(duration % 60);
				} else {
					stringDuration = mDecimalFormat.format(duration);
				}
			}
		} else if (mFormat == FORMAT_TYPE_2) {
			stringDuration = String.format(FORMAT_2, mCurrentDuration);
		} else if (mFormat == FORMAT_TYPE_3) {
			String s = format3(duration);
			// The prefix and suffix come from setFix; both are empty until it is called.
			stringDuration = TextUtils.concat(mPrefix, s, mSuffix).toString();
		} else if (mFormat == FORMAT_TYPE_4) {
			String s = format4(duration);
			stringDuration = TextUtils.concat(mPrefix, s, mSuffix).toString();
		} else if (mFormat == FORMAT_TYPE_5) {
			String s = String.valueOf(mCurrentDuration);
			stringDuration = TextUtils.concat(mPrefix, s, mSuffix).toString();
		} else {
			stringDuration = String.valueOf(mCurrentDuration);
		}
		return stringDuration;
	}

	private String format3(int duration) {
		// Hours are shown only when nonzero: 3725 gives 01:02:05, while 125 gives 02:05.
		int hh = duration / 3600;
		int mm = (duration - hh * 3600) / 60;
		int ss = (duration - hh * 3600) - mm * 60;
		StringBuffer buffer = new StringBuffer();
		if (hh > 0) {
			buffer.append(mDecimalFormat.format(hh));
			buffer.append(":");
		}
		buffer.append(mDecimalFormat.format(mm));
		buffer.append(":");
		buffer.append(mDecimalFormat.format(ss));
		return buffer.toString();
	}

	private String format4(int duration) {
		// Unlike format3, the hour field is always present, so 125 gives 00:02:05.
		int hh = duration / 3600;
		int mm = (duration - hh * 3600) / 60;
		int ss = (duration - hh * 3600) - mm * 60;
		StringBuffer buffer = new StringBuffer();
		buffer.append(mDecimalFormat.format(hh));
		buffer.append(":");
		buffer.append(mDecimalFormat.format(mm));
		buffer.append(":");
		buffer.append(mDecimalFormat.format(ss));
		return buffer.toString();
	}

	public void setFix(String prefix, String suffix) {
		mPrefix = prefix;
		mSuffix = suffix;
	}

	public void setOnReachMax(OnReachMax onReachMax) {
		this.onReachMax = onReachMax;
	}

	/**
	 * 设置回调监听
	 * 
	 * @param onGetCurrentListener
	 */
	public void setOnGetCurrentListener(
			OnGetCurrentListener onGetCurrentListener) {
		mOnGetCurrentListener = onGetCurrentListener;
	}

	/**
	 * 移除回调监听
	 */
	public void removeOnGetCurrentListener() {
		if (null != mOnGetCurrentListener) {
			mOnGetCurrentListener = null;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Cancelling the timer here keeps the timer thread from outliving the view.
		stop();
	}

}
