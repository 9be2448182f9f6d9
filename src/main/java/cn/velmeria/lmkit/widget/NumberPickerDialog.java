/*
 * Shows a NumberPicker in an alert dialog with a single confirm button, and on confirm hands the
 * listener the picked value clamped to mMin..mMax. setRange or setSpecialRange must run first:
 * mMin and mMax start at 0, so without a range the listener always gets 0.
 */
package cn.velmeria.lmkit.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.NumberPicker;

/**
 * 数字选择对话框
 */
public class NumberPickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

	public interface OnNumberSetListener {
		void onNumberSet(int number);
	}

	private NumberPicker mNumberPicker;
	private OnNumberSetListener mListener;
	private int mDefaultValue;
	/** 可选取的范围，选中的值会限制在这个范围内 */
	private int mMin;
	private int mMax;

	public NumberPickerDialog(Context context, int defaultValue) {
		super(context);
		mDefaultValue = defaultValue;
		mNumberPicker = new NumberPicker(context);
		setView(mNumberPicker);
		setButton(BUTTON_POSITIVE, "完成", this);
	}

	/**
	 * 设置显示和选取的范围
	 */
	public void setRange(int min, int max) {
		mMin = min;
		mMax = max;
		mNumberPicker.setMinValue(min);
		mNumberPicker.setMaxValue(max);
		// Set after both bounds so the default value is placed within the new range.
		mNumberPicker.setValue(mDefaultValue);
	}

	/**
	 * With isSpecial the picker shows specialMin to specialMax, while the number handed to the
	 * listener is kept within min to max.
	 */
	public void setSpecialRange(int min, int max, int specialMin, int specialMax, boolean isSpecial) {
		if (isSpecial) {
			// setRange writes mMin and mMax too, so they are reset afterwards. Example: min 1, max
			// 10, special 0 to 20: picking 15 delivers 10, picking 0 delivers 1.
			setRange(specialMin, specialMax);
			mMin = min;
			mMax = max;
		} else {
			setRange(min, max);
		}
	}

	public void setOnNumberSetListener(OnNumberSetListener listener) {
		mListener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (mListener != null) {
			// Clearing focus commits any text still being typed into the picker, so getValue sees
			// it.
			mNumberPicker.clearFocus();
			mListener.onNumberSet(Math.max(mMin, Math.min(mMax, mNumberPicker.getValue())));
		}
	}
}
