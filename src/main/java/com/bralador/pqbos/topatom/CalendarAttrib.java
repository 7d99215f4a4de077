package com.bralador.pqbos.topatom;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.lightGdi.Color;
import com.bralador.pqcore.library.lightGdi.Font;
import com.bralador.pqcore.topapp.CArchiveX;

/**
 * The calendar's attrib. Alignments: 64 end, 16 start, else centre.
 */
public class CalendarAttrib extends LookAttrib
{
	private int m_nDisplayStartDateType;
	private String m_strStartDate;
	private int m_nDisplayDayWeekType;
	private int m_nDateTimeGridContentAlign;
	private int m_nDayWeekGridContentAlign;
	private int m_nDayGridContentAlign;
	private Font m_objDayWeekGridFont;
	private boolean m_bDisplayDayBorderThickness;
	private int m_nDayBorderBrushColor;

	/**
	 * After the look fields: the start type (0 this month), the start month "yyyyMM", the week
	 * type (1 Monday first), the title, weekday and day alignments, the weekday font (size, ARGB
	 * colour, bold), the day border flag and its ARGB colour.
	 */
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		super.serialize(ar);
		m_nDisplayStartDateType = ar.toInt();
		m_strStartDate = ar.toStringX();
		m_nDisplayDayWeekType = ar.toInt();
		m_nDateTimeGridContentAlign = ar.toInt();
		m_nDayWeekGridContentAlign = ar.toInt();
		m_nDayGridContentAlign = ar.toInt();
		m_objDayWeekGridFont = new Font(ar.toInt(), new Color(ar.toInt()), ar.toBoolean());
		m_bDisplayDayBorderThickness = ar.toBoolean();
		m_nDayBorderBrushColor = ar.toInt();
	}

	public int getnDisplayStartDateType()
	{
		return m_nDisplayStartDateType;
	}

	public String getstrStartDate()
	{
		return m_strStartDate;
	}

	public int getDisplayDayWeekType()
	{
		return m_nDisplayDayWeekType;
	}

	public int getDateTimeGridContentAlign()
	{
		return m_nDateTimeGridContentAlign;
	}

	public int getDayWeekGridContentAlign()
	{
		return m_nDayWeekGridContentAlign;
	}

	public int getDayGridContentAlign()
	{
		return m_nDayGridContentAlign;
	}

	public int getDayWeekGridFontKey()
	{
		return 0;
	}

	public Font getFont(int nKey)
	{
		return m_objDayWeekGridFont;
	}

	public boolean isDisplayDayBorderThickness()
	{
		return m_bDisplayDayBorderThickness;
	}

	public int getDayBorderBrushColor()
	{
		return m_nDayBorderBrushColor;
	}
}
