package com.bralador.pqcore.library.lightGdi;

/**
 * A font: size in design units, colour and weight.
 */
public class Font
{
	private final int m_nSize;
	private final Color m_objColor;
	private final boolean m_bBold;

	public Font(int nSize, Color objColor, boolean bBold)
	{
		m_nSize = nSize;
		m_objColor = objColor;
		m_bBold = bBold;
	}

	public int getSize()
	{
		return m_nSize;
	}

	public Color getColor()
	{
		return m_objColor;
	}

	public boolean isBold()
	{
		return m_bBold;
	}
}
