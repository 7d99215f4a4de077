/*
 * Shows a time value on a digital clock view owned by the atom. createControl(Context) builds the
 * main view and keeps it in m_wndView, while the row/column variant builds a fresh view without
 * keeping it, so values for such views go through setValue(String, SmartClockofAtom). Both
 * setValue variants parse a digit string into milliseconds, load it into the calendar taken from
 * m_wndView, and push the resulting time to the target view, so createControl(Context) must run
 * first.
 */
package com.bralador.pqbos.topsmartatom;

import android.content.Context;
import android.view.View;

import com.bralador.pqbos.topsmartatom.control.DigitalClockofAtom;
import com.bralador.pqbos.topsmartatom.control.SmartClockofAtom;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.TypeX;
import com.bralador.pqcore.topapp.CArchiveX;

import java.util.Calendar;

public class DigitalClockAtom extends SmartClockAtom
{
	private DigitalClockofAtom m_wndView;

	private DigitalClockAttrib  m_objAttrib;

	public DigitalClockAtom()
	{

	}

	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		super.serialize(ar);
	}

	protected View createControl(Context context)
	{
		m_objAttrib = (DigitalClockAttrib)getAttrib();

		// Kept so the single-argument setValue has a view to update.
		m_wndView = new DigitalClockofAtom(context, this);

		return m_wndView;
	}

	protected View createControl(Context context, int nRow, int nCol)
	{
		m_objAttrib = (DigitalClockAttrib)getAttrib();

		return new DigitalClockofAtom(context, this);
	}

	public void setValue(String strValue)
	{
		Calendar calendar = m_wndView.getCalendar();

		// Four digits are read as mmss: "0530" gives 5*60*1000 + 30*1000 = 330000 ms after the
		// epoch. A length other than 4 or 6 leaves the clock unchanged, as does a parse failure,
		// which the empty catch swallows.
		if (4 == strValue.length())
		{
			try
			{
				calendar.setTimeInMillis(TypeX.toInt(strValue.substring(0, 2)) * 60 * 1000 + TypeX.toInt(strValue.substring(2, 4)) * 1000);
				m_wndView.setTime(calendar.getTime());
			}
			catch (Exception e)
			{

			}
		}
		else if (6 == strValue.length())
		{
			// Six digits are read as hhmmss: "013005" gives 3600000 + 1800000 + 5000 = 5405000 ms.
			try
			{
				calendar.setTimeInMillis(TypeX.toInt(strValue.substring(0, 2)) * 60 * 60 * 1000 + TypeX.toInt(strValue.substring(2, 4)) * 60 * 1000 + TypeX.toInt(strValue.substring(4, 6)) * 1000);
				m_wndView.setTime(calendar.getTime());
			}
			catch (Exception e)
			{

			}
		}
	}

	public void setValue(String strValue, SmartClockofAtom wndView)
	{
		if(wndView==null){
			return;
		}
		// The calendar comes from m_wndView even when another view is updated, so the main view
		// must exist; a null target has already returned above.
		Calendar calendar = m_wndView.getCalendar();
		if (4 == strValue.length())
		{
			try
			{
				calendar.setTimeInMillis(TypeX.toInt(strValue.substring(0, 2)) * 60 * 1000 + TypeX.toInt(strValue.substring(2, 4)) * 1000);
				((DigitalClockofAtom)wndView).setTime(calendar.getTime());
			}
			catch (Exception e)
			{

			}
		}
		else if (6 == strValue.length())
		{
			try
			{
				calendar.setTimeInMillis(TypeX.toInt(strValue.substring(0, 2)) * 60 * 60 * 1000 + TypeX.toInt(strValue.substring(2, 4)) * 60 * 1000 + TypeX.toInt(strValue.substring(4, 6)) * 1000);
				((DigitalClockofAtom)wndView).setTime(calendar.getTime());
			}
			catch (Exception e)
			{

			}
		}
	}
	
	public String getValue()
	{
		return super.getValue();
	}

}
