package com.bralador.pqbos.topsmartatom;

import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

/**
 * The attrib of the tab-strip views: the strip's height (design units), its side (0 bottom, 1
 * top, 2 right, 3 left) and the page animation (0 none, 1 cover flow, 2 cube, 3 fade, 4 flat
 * merry-go-round).
 */
public class ExpandViewAttrib extends Attrib
{
	private int m_nTabHeight;
	private int m_nTabAlignment;
	private int m_nPageAnimation;

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		super.serialize(ar);
		m_nTabHeight = ar.toInt();
		m_nTabAlignment = ar.toInt();
		m_nPageAnimation = ar.toInt();
	}

	public int getTabHeight()
	{
		return m_nTabHeight;
	}

	public int getTabAlignment()
	{
		return m_nTabAlignment;
	}

	public int getPageAnimation()
	{
		return m_nPageAnimation;
	}
}
