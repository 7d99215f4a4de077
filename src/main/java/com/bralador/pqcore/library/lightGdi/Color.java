package com.bralador.pqcore.library.lightGdi;

/**
 * A colour as one ARGB int.
 */
public class Color
{
	private final int m_nRGB;

	public Color(int nRGB)
	{
		m_nRGB = nRGB;
	}

	public int getRGB()
	{
		return m_nRGB;
	}
}
