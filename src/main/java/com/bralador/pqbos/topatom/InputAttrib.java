package com.bralador.pqbos.topatom;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.lightGdi.Color;
import com.bralador.pqcore.library.lightGdi.Font;
import com.bralador.pqcore.topapp.CArchiveX;

/**
 * Attributes of an input atom's text control.
 */
public class InputAttrib extends Attrib
{
	private boolean m_bReadOnly;
	private boolean m_bMultiline;
	private int m_nHorzAlign;
	private int m_nAlign;
	private int m_nBorderStyle;
	private Color m_objBackColor;
	private Font m_objFont;
	protected String m_strPrefix = "";

	/**
	 * After the base fields: read-only, multiline, horizontal and vertical alignment, border
	 * style (0 none), back colour (ARGB int), font size, font colour (ARGB int) and bold.
	 */
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		super.serialize(ar);
		m_bReadOnly = ar.toBoolean();
		m_bMultiline = ar.toBoolean();
		m_nHorzAlign = ar.toInt();
		m_nAlign = ar.toInt();
		m_nBorderStyle = ar.toInt();
		m_objBackColor = new Color(ar.toInt());
		m_objFont = new Font(ar.toInt(), new Color(ar.toInt()), ar.toBoolean());
	}

	/**
	 * The attrib keeps one font, under key 0.
	 */
	/**
	 * The text that leads the value (a condition such as ">="), or a quoted literal.
	 */
	public String getPrefix()
	{
		return m_strPrefix;
	}

	public int getFontKey()
	{
		return 0;
	}

	public Font getFont(int nKey)
	{
		return m_objFont;
	}

	public boolean getIsReadOnly()
	{
		return m_bReadOnly;
	}

	public boolean getIsMultiline()
	{
		return m_bMultiline;
	}

	public int getHorzAlign()
	{
		return m_nHorzAlign;
	}

	public int getAlign()
	{
		return m_nAlign;
	}

	public int getBorderStyle()
	{
		return m_nBorderStyle;
	}

	public Color getBackColor()
	{
		return m_objBackColor;
	}
}
