package com.bralador.pqbos.topatom;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.lightGdi.Brush;
import com.bralador.pqcore.library.lightGdi.Color;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.gdi.ObjectImage;

/**
 * The attrib of a Look atom: after the common fields, the fill (brush) and the border (pen), each
 * a flag and an ARGB colour.
 */
public class LookAttrib extends Attrib
{
	private boolean m_bBrushFill;
	private Brush m_objBrush;
	private boolean m_bPenFill;
	private Brush m_objPen;

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		super.serialize(ar);
		m_bBrushFill = ar.toBoolean();
		m_objBrush = new Brush(new Color(ar.toInt()));
		m_bPenFill = ar.toBoolean();
		m_objPen = new Brush(new Color(ar.toInt()));
	}

	/**
	 * The key of the look's picture of that kind (3 an image); 0 none.
	 */
	public int getGdiKey(int nKind)
	{
		return 0;
	}

	public boolean setGDIKey(int nKind, int nKey)
	{
		return false;
	}

	/**
	 * The form's image of that key: images/<key>.png in the project's folder; null for key 0.
	 */
	public ObjectImage getImage(int nKey)
	{
		return nKey <= 0 ? null : new ObjectImage("images/" + nKey + ".png");
	}

	public int getFontKey()
	{
		return 0;
	}

	public boolean isBrushFill()
	{
		return m_bBrushFill;
	}

	public int getBrushKey()
	{
		return 0;
	}

	public Brush getBrush(int nKey)
	{
		return m_objBrush;
	}

	public boolean isPenFill()
	{
		return m_bPenFill;
	}

	public int getPenKey()
	{
		return 0;
	}

	public Brush getPen(int nKey)
	{
		return m_objPen;
	}
}
