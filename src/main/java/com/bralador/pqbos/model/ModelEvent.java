package com.bralador.pqbos.model;

import java.util.EventObject;

/**
 * An event for the script host (the document logs it): its type and data.
 */
public class ModelEvent extends EventObject
{
	private final ModelEventType m_eType;
	private final String[] m_arData;

	public ModelEvent(Object objSource, ModelEventType eType)
	{
		this(objSource, eType, null);
	}

	public ModelEvent(Object objSource, ModelEventType eType, String[] arData)
	{
		super(objSource);
		m_eType = eType;
		m_arData = arData;
	}

	public ModelEventType getType()
	{
		return m_eType;
	}

	public String[] getData()
	{
		return m_arData;
	}
}
