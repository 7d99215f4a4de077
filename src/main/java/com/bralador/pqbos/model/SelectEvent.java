package com.bralador.pqbos.model;

import java.util.EventObject;

/**
 * A pick in a search row's editor; its type says what to do next.
 */
public class SelectEvent extends EventObject
{
	private int m_nEventType;

	public SelectEvent(Object objSource)
	{
		super(objSource);
	}

	public int getEventType()
	{
		return m_nEventType;
	}

	public void setEventType(int nEventType)
	{
		m_nEventType = nEventType;
	}
}
