/*
 * Each dateTimePickDialog call splits initDate on dashes into year, month and day. It then shows
 * the dialog, and the listener writes the confirmed date back into the given TextView.
 */
package com.valmetec.wuchat.utils;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

/**
 * A date picker that opens at initDate (yyyy-MM-dd) and writes the picked date, yyyy-MM-dd,
 * into a TextView.
 */
public class DateTimePickDialogUtil {
	private Activity activity;
	private String initDate;

	public DateTimePickDialogUtil(Activity activity, String initDate) {
		this.activity = activity;
		this.initDate = initDate;
	}

	public DatePickerDialog dateTimePickDialog(final TextView inputDate) {
		Calendar calendar = Calendar.getInstance();
		String[] parts = initDate.split("-");
		// initDate must have three numeric parts, otherwise parseInt or the array index throws.
		// Calendar counts months from 0, so a month part of 05 becomes 4 here, and the listener
		// adds 1 back to write 05 again.
		calendar.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
		DatePickerDialog dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				inputDate.setText(String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		dialog.setTitle("选择日期");
		dialog.show();
		return dialog;
	}
}
