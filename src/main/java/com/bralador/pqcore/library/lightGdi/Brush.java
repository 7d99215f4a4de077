package com.bralador.pqcore.library.lightGdi;

/**
 * A fill or a line (pen) colour.
 */
public class Brush
{
	private final Color m_objColor;

	public Brush(Color objColor)
	{
		m_objColor = objColor;
	}

	public Color getColor()
	{
		return m_objColor;
	}
}
