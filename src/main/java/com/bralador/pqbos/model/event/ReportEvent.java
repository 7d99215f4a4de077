package com.bralador.pqbos.model.event;

import java.util.EventObject;

/**
 * A pick in a browse column's menu: the menu position and the column.
 */
public class ReportEvent extends EventObject
{
	private final int m_nWhich;
	private final int m_nColumnIndex;

	public ReportEvent(Object objSource, int nWhich, int nColumnIndex)
	{
		super(objSource);
		m_nWhich = nWhich;
		m_nColumnIndex = nColumnIndex;
	}

	public int getWhich()
	{
		return m_nWhich;
	}

	public int getColumnIndex()
	{
		return m_nColumnIndex;
	}
}
