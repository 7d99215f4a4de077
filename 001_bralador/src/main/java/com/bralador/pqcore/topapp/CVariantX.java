package com.bralador.pqcore.topapp;

/**
 * A script value. Type 3 is a string, 4 an exe server (such as CImageServer); a byte array has no
 * script type.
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
		m_nType = objValue instanceof String ? 3 : objValue instanceof byte[] ? 0 : 4;
		m_objValue = objValue;
	}

	public Object toObject()
	{
		return m_objValue;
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
