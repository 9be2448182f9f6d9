/*
 * Date picker dialog whose positive button, labeled with a fixed string, reads the picker's
 * current year, month and day and passes them to the given listener. The superclass gets a null
 * listener, so the date reaches mListener only through this button. Helpers can bound the
 * selectable range below by a given day and above by the current moment.
 */
package cn.velmeria.lmkit.widget;

import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;

import java.util.Calendar;

public class DatePickerDialogEx extends DatePickerDialog {
	private OnDateSetListener mListener;

	public DatePickerDialogEx(Context context, int theme, OnDateSetListener listener, int year, int monthOfYear,
			int dayOfMonth) {
		super(context, theme, null, year, monthOfYear, dayOfMonth);
		this.mListener = listener;
		setButton(DatePickerDialogEx.BUTTON_POSITIVE, "完成", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// getMonth is zero-based, so the listener receives the picker's own 0 to 11 month.
				mListener.onDateSet(getDatePicker(), getDatePicker().getYear(), getDatePicker().getMonth(),
						getDatePicker().getDayOfMonth());
			}
		});
	}

	public DatePickerDialogEx(Context context, OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
		super(context, null, year, monthOfYear, dayOfMonth);
		this.mListener = listener;
		setButton(DatePickerDialogEx.BUTTON_POSITIVE, "完成", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mListener.onDateSet(getDatePicker(), getDatePicker().getYear(), getDatePicker().getMonth(),
						getDatePicker().getDayOfMonth());
			}
		});
	}
	
	/**
	 * month is 1-based and shifted to Calendar's 0-based value, so month 1 becomes
	 * Calendar.JANUARY. The time fields are set to their minimum so that the whole given day stays
	 * selectable.
	 */
	public void setMinDate(int year,int month, int day) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1);
        cal.set(Calendar.DAY_OF_MONTH, day);
        cal.set(Calendar.HOUR_OF_DAY, cal.getMinimum(Calendar.HOUR_OF_DAY));
        cal.set(Calendar.MINUTE, cal.getMinimum(Calendar.MINUTE));
        cal.set(Calendar.SECOND, cal.getMinimum(Calendar.SECOND));
        cal.set(Calendar.MILLISECOND, cal.getMinimum(Calendar.MILLISECOND));
        
        getDatePicker().setMinDate(cal.getTimeInMillis());
        
    }
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void allowOverToday(boolean bAllow){
		// true leaves any earlier maximum in place; false caps selection at the current moment.
		if( !bAllow )
	    {
		   Calendar calendar = Calendar.getInstance();
		   getDatePicker().setMaxDate(calendar.getTimeInMillis());
	    }
	}
}
