/*
 * Holds one calendar entry as plain fields with getters and setters; nothing is checked or
 * converted, so dates stay text and colours stay packed ints.
 */
package com.bralador.pqbos.topatom.extra;

/**
 * One schedule of a calendar: title (its key), dates "yyyy-MM-dd", content, ARGB colours, and
 * whether it came from the database or is a holiday.
 */
public class CalendarScheduleData
{
	/**
	 * Zero until setSerialnum is called.
	 */
	private int m_nSerialnum;
	/**
	 * Text fields start empty, not null.
	 */
	private String m_strTitle = "";
	private String m_strContent = "";
	private String m_strStartDate = "";
	private String m_strEndDate = "";
	/**
	 * Colours default to 0, which in ARGB is fully transparent, until set.
	 */
	private int m_nForeground;
	private int m_nBackground;
	/**
	 * Both flags start false, so a new entry counts as neither loaded from the database nor a
	 * holiday until marked.
	 */
	private boolean m_bDBLoad = false;
	private boolean m_bHoliday = false;

	public void setSerialnum(int nSerialnum)
	{
		m_nSerialnum = nSerialnum;
	}

	public int getSerialnum()
	{
		return m_nSerialnum;
	}

	public String getCalTitle()
	{
		return m_strTitle;
	}

	public void setCalTitle(String strTitle)
	{
		m_strTitle = strTitle;
	}

	public String getCalContent()
	{
		return m_strContent;
	}

	public void setCalContent(String strContent)
	{
		m_strContent = strContent;
	}

	/**
	 * Returns the start date as stored, with no format check.
	 */
	public String getstrStartDate()
	{
		return m_strStartDate;
	}

	public void setStartDate(String strStartDate)
	{
		m_strStartDate = strStartDate;
	}

	public String getEndDate()
	{
		return m_strEndDate;
	}

	public void setEndDate(String strEndDate)
	{
		m_strEndDate = strEndDate;
	}

	public int getCalForeground()
	{
		return m_nForeground;
	}

	public void setCalForeground(int nForeground)
	{
		m_nForeground = nForeground;
	}

	public int getCalBackground()
	{
		return m_nBackground;
	}

	public void setCalBackground(int nBackground)
	{
		m_nBackground = nBackground;
	}

	public boolean isM_DBLoad()
	{
		return m_bDBLoad;
	}

	public void setCalDBLoad(boolean bDBLoad)
	{
		m_bDBLoad = bDBLoad;
	}

	public boolean isHoliday()
	{
		return m_bHoliday;
	}

	public void setHoliday(boolean bHoliday)
	{
		m_bHoliday = bHoliday;
	}
}
