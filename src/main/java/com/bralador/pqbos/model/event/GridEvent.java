package com.bralador.pqbos.model.event;

import android.view.View;

import java.util.EventObject;

/**
 * An event of a grid's cell or status bar: its type (2 focus, 3 long press, 4 status bar button,
 * 5 header sort), a position (row, code or column) and arguments.
 */
public class GridEvent extends EventObject
{
	private final int m_nType;
	private final int m_nPosition;
	private final String[] m_arArgs;

	public GridEvent(View objSource, int nType, int nPosition, String[] arArgs)
	{
		super(objSource);
		m_nType = nType;
		m_nPosition = nPosition;
		m_arArgs = arArgs;
	}

	public int getType()
	{
		return m_nType;
	}

	public int getPosition()
	{
		return m_nPosition;
	}

	public String[] getArgs()
	{
		return m_arArgs;
	}
}
