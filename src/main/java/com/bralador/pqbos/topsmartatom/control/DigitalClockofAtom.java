package com.bralador.pqbos.topsmartatom.control;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topsmartatom.DigitalClockAtom;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Shows the time as "HH:mm:ss". The atom gives it as milliseconds from the epoch, so the
 * calendar and the display are in UTC.
 */
public class DigitalClockofAtom extends SmartClockofAtom
{
	private final TextView m_wndText;
	private final SimpleDateFormat m_objFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);

	public DigitalClockofAtom(Context context, DigitalClockAtom objAtom)
	{
		super(context);
		m_objFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		m_wndText = new TextView(context);
		m_wndText.setGravity(Gravity.CENTER);
		m_wndText.setTextColor(Color.BLACK);
		m_wndText.setSingleLine(true);
		// "00:00:00" is about 4.5 times as wide as the text size.
		m_wndText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.min(objAtom.getRect().getHeight() * GraphicLib.s_fScaleY * 0.6f, objAtom.getRect().getWidth() * GraphicLib.s_fScale / 4.6f));
		m_wndText.setText("00:00:00");
		addView(m_wndText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public Calendar getCalendar()
	{
		return Calendar.getInstance(TimeZone.getTimeZone("UTC"));
	}

	public void setTime(Date objDate)
	{
		m_wndText.setText(m_objFormat.format(objDate));
	}
}
