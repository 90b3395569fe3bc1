/*
 * Copies a date picked in the dialog into UserDataFragment, as epoch milliseconds in selectedDate
 * and as text formatted with the fragment's dateFormat.
 */
package com.brivonix.android.adventskalender_arnsberg;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

class DateSetListener implements DatePickerDialog.OnDateSetListener {
	final UserDataFragment fragment;
	DateSetListener(UserDataFragment fragment)
	{
		this.fragment = fragment;
	}
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		Calendar dateCalendar = Calendar.getInstance();
		// monthOfYear is zero-based like Calendar.MONTH; the time of day keeps the current time
		// taken by getInstance.
		dateCalendar.set(year, monthOfYear, dayOfMonth);
		fragment.selectedDate = dateCalendar.getTimeInMillis();
		fragment.birthDateField.setText(fragment.dateFormat.format(dateCalendar.getTime()));
	}
}
