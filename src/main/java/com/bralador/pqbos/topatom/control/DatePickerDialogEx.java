package com.bralador.pqbos.topatom.control;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * The runtime's date picker dialog, shown on the activity.
 */
public class DatePickerDialogEx extends DatePickerDialog
{
	public DatePickerDialogEx(Context context, OnDateSetListener listener, int nYear, int nMonth, int nDay)
	{
		super(context, listener, nYear, nMonth, nDay);
	}

	public void showDialog(Context context, Context activity)
	{
		show();
	}
}
