package com.bralador.pqcore.topapp;

import com.bralador.pqcore.topapp.carrayx.CObArray;

/**
 * A script value. Type 3 is a string, 4 an exe server (such as CImageServer), 6 an array of values
 * (CObArray); a byte array has no script type.
 */
public class CVariantX
{
	private int m_nType = 0;
	private Object m_objValue = null;

	public int getType()
	{
		return m_nType;
	}

	public void setValue(String strValue)
	{
		m_nType = 3;
		m_objValue = strValue;
	}

	public void setValue(boolean bValue)
	{
		setValue(bValue ? "1" : "0");
	}

	public void setValue(Object objValue)
	{
		m_nType = objValue instanceof String ? 3 : objValue instanceof byte[] ? 0 : objValue instanceof CObArray ? 6 : 4;
		m_objValue = objValue;
	}

	public Object toObject()
	{
		return m_objValue;
	}

	/**
	 * A type 6 value: the array of values; null for others.
	 */
	public CObArray toArray()
	{
		return m_nType == 6 ? (CObArray) m_objValue : null;
	}

	public boolean isExeServer()
	{
		return m_nType == 4 && m_objValue != null;
	}

	public Object toExeServer()
	{
		return m_nType == 4 ? m_objValue : null;
	}

	public String toStringX()
	{
		return m_objValue == null ? "" : m_objValue.toString();
	}

	public int toInt()
	{
		try {
			return Integer.parseInt(toStringX().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public boolean toBoolean()
	{
		return toInt() != 0 || "true".equalsIgnoreCase(toStringX().trim());
	}
}
