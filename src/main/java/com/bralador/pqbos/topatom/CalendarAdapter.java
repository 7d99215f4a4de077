package com.bralador.pqbos.topatom;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralador.pqbos.topatom.control.CalendarofAtom;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * The day cells of the shown month: six whole weeks from the week of day 1 (Sunday first, or
 * Monday first for week type 1). Each cell is a RelativeLayout whose first child is its day
 * number, as wide as the cell.
 */
public class CalendarAdapter extends BaseAdapter
{
	/** One "yyyy-MM-dd" per cell, in position order. */
	public static ArrayList<String> dayString = new ArrayList<>();

	private final Context m_objContext;
	private final CalendarofAtom m_wndCalendar;
	private final GridView m_wndGrid;
	private final CalendarAttrib m_objAttrib;
	private View m_wndSelected = null;

	public CalendarAdapter(Context context, GregorianCalendar objMonth, GridView wndGrid, CalendarAttrib objAttrib, CalendarofAtom wndCalendar)
	{
		m_objContext = context;
		m_wndCalendar = wndCalendar;
		m_wndGrid = wndGrid;
		m_objAttrib = objAttrib;
		refreshDays();
	}

	public void refreshDays()
	{
		// The month moves by whole months from day 1, so that no day 29-31 rolls it over.
		m_wndCalendar.month.set(Calendar.DAY_OF_MONTH, 1);
		Calendar objDay = (Calendar) m_wndCalendar.month.clone();
		int nFirst = m_objAttrib.getDisplayDayWeekType() == 1 ? Calendar.MONDAY : Calendar.SUNDAY;
		objDay.add(Calendar.DATE, -((objDay.get(Calendar.DAY_OF_WEEK) - nFirst + 7) % 7));
		dayString.clear();
		for (int i = 0; i < 42; i++) {
			dayString.add(String.format(Locale.ROOT, "%04d-%02d-%02d", objDay.get(Calendar.YEAR), objDay.get(Calendar.MONTH) + 1, objDay.get(Calendar.DAY_OF_MONTH)));
			objDay.add(Calendar.DATE, 1);
		}
	}

	public View setSelected(View wndCell)
	{
		m_wndSelected = wndCell;
		return m_wndSelected;
	}

	@Override
	public int getCount()
	{
		return dayString.size();
	}

	@Override
	public Object getItem(int nPosition)
	{
		return dayString.get(nPosition);
	}

	@Override
	public long getItemId(int nPosition)
	{
		return nPosition;
	}

	/**
	 * The day number in the weekday's colour (Sunday red, Saturday blue), grey outside the month.
	 */
	@Override
	public View getView(int nPosition, View wndConvert, ViewGroup wndParent)
	{
		String[] arDate = dayString.get(nPosition).split("-");
		RelativeLayout wndCell = new RelativeLayout(m_objContext);
		wndCell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, Math.max(m_wndGrid.getHeight() / 6, 60)));
		TextView wndDay = new TextView(m_objContext);
		wndDay.setText(String.valueOf(Integer.parseInt(arDate[2])));
		int nWeekday = new GregorianCalendar(Integer.parseInt(arDate[0]), Integer.parseInt(arDate[1]) - 1, Integer.parseInt(arDate[2])).get(Calendar.DAY_OF_WEEK);
		wndDay.setTextColor(Integer.parseInt(arDate[1]) != m_wndCalendar.month.get(Calendar.MONTH) + 1 ? Color.LTGRAY
				: nWeekday == Calendar.SUNDAY ? Color.RED : nWeekday == Calendar.SATURDAY ? Color.BLUE : Color.DKGRAY);
		int nAlign = m_objAttrib.getDayGridContentAlign();
		wndDay.setGravity(nAlign == 64 ? Gravity.END : nAlign == 16 ? Gravity.START : Gravity.CENTER_HORIZONTAL);
		wndCell.addView(wndDay, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		return wndCell;
	}
}
