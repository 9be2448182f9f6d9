/*
 * Draws a vertical index strip of 28 entries (a star, A to Z and #) and turns touches on it into
 * letter callbacks. onDraw splits the view height into equal slots and highlights the entry at
 * mChoose. dispatchTouchEvent maps the touch y to a slot, updates mChoose and mShowBkg, notifies
 * the OnTouchingLetterChangedListener and redraws. Every touch event is consumed here, so the
 * strip never passes touches on.
 */
package cn.velmeria.lmkit.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

/**
 * 快速定位条。
 *
 */
public class QuickLocateListView extends View {

	/** 当前选中 */
	private int mChoose = -1;
	/** 画笔 */
	private Paint mPaint = new Paint();

	/** 变化监听事件 */
	private OnTouchingLetterChangedListener mOnTouchingLetterChangedListener;
	/** 各个字母 */
	private String[] mArrstrLetters = { "★" , "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
			"W", "X", "Y", "Z" , "#" };
	/** 是否显示背景 */
	private boolean mShowBkg = false;
	
	/**
	 * 构造方法。
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public QuickLocateListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public QuickLocateListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QuickLocateListView(Context context) {
		super(context);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View#onDraw(android.graphics.Canvas)
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mShowBkg) {
			// 如果点击,加上背景
			canvas.drawColor(Color.parseColor("#10000000"));
		}
		int height = getHeight();// 获取对应高度
		int width = getWidth(); // 获取对应宽度
		// Integer division: a 560 px view gives 20 px per entry, and any remainder is left blank
		// at the bottom.
		int singleHeight = height / mArrstrLetters.length;// 获取每一个字母的高度
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Text size depends on the screen's pixel width, not on this view's size.
		int textSize = getTheTextSize(dm.widthPixels, dm.heightPixels);
		for (int i = 0; i < mArrstrLetters.length; i++) {
			mPaint.setColor(Color.parseColor("#848484"));
			mPaint.setTextSize(textSize);
			mPaint.setTypeface(Typeface.DEFAULT_BOLD);
			mPaint.setAntiAlias(true);
			if (i == mChoose) {
				mPaint.setColor(0xFF000000);
				mPaint.setFakeBoldText(true);
			}
			// Text is centred horizontally and its baseline sits at the bottom of the entry's
			// slot, so entry 0 in 20 px slots is drawn at y = 20.
			float xPos = width / 2 - mPaint.measureText(mArrstrLetters[i]) / 2;
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(mArrstrLetters[i], xPos, yPos, mPaint);
			// Resetting clears the highlight colour and fake bold so they apply only to the chosen
			// entry.
			mPaint.reset();// 重置画笔
		}
	}
	
	//设置字体大小
	public int getTheTextSize(int width, int height){
		// Only the width chooses the size; a 720 px wide screen falls into the 800 branch and gets
		// 26.
		if (width <= 240) {
			return 9;
		} else if (width <= 320) {
			return 12;
		} else if (width <= 480) {
			return 18;
		} else if (width <= 540) {
			return 22;
		} else if (width <= 800) {
			return 26;
		} else {
			return 30;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int action = event.getAction();
		float y = event.getY();// 点击y坐标
		int oldChoose = mChoose;
		final OnTouchingLetterChangedListener listener = mOnTouchingLetterChangedListener;

		// With a 560 px view and 28 entries, a touch at y = 100 gives 100 / 560 * 28 = 5, the
		// entry E. Touches above or below the strip give indexes that the range checks below
		// ignore.
		final int c = (int) (y / getHeight() * mArrstrLetters.length);// 点击y坐标所占总高度的比例*字母数组的长度就等于点击的字母下标.

		switch (action) {
		case MotionEvent.ACTION_DOWN:

			mShowBkg = true;
			// Callbacks fire and mChoose changes only when the slot differs from the current one
			// and a listener is set. Because UP resets mChoose to -1, a new press always counts as
			// a change.
			if (oldChoose != c && listener != null) {
				if (c >= 0 && c < mArrstrLetters.length) {
					mOnTouchingLetterChangedListener
							.onTouchingLetterChanged(mArrstrLetters[c]);
					mChoose = c;
					mOnTouchingLetterChangedListener.onTouchingActionDown();
					invalidate();
				}
			}

			break;

		case MotionEvent.ACTION_MOVE:

			if (oldChoose != c && listener != null) {
				if (c >= 0 && c < mArrstrLetters.length) {
					mOnTouchingLetterChangedListener
							.onTouchingLetterChanged(mArrstrLetters[c]);
					mChoose = c;
					invalidate();
				}
			}
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Lifting or cancelling removes the background and the highlight and tells the
			// listener that the selection is over.
			mShowBkg = false;
			mChoose = -1;
			if (listener != null) {
				mOnTouchingLetterChangedListener.onTouchingLetterOver();
			}
			invalidate();
			break;

		}
		// Returning true claims the whole gesture, so MOVE and UP events keep arriving here.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.mOnTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);

		public void onTouchingLetterOver();

		public void onTouchingActionDown();
	}
}
