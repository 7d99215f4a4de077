package com.bralador.pqbos.topsmartatom;

import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

/**
 * The sliding panel's attrib: the direction it opens to (0 up, 3 down, 1 left, 2 right), whether
 * its content scrolls horizontally and vertically, and its page count.
 */
public class SlidingViewAttrib extends Attrib
{
	private int m_nSlidingDirection;
	private boolean m_bHorzScroll;
	private boolean m_bVertScroll;
	private int m_nTabPageCount;

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		super.serialize(ar);
		m_nSlidingDirection = ar.toInt();
		m_bHorzScroll = ar.toBoolean();
		m_bVertScroll = ar.toBoolean();
		m_nTabPageCount = ar.toInt();
	}

	public int getSlidingDirection()
	{
		return m_nSlidingDirection;
	}

	public boolean isHorzScroll()
	{
		return m_bHorzScroll;
	}

	public boolean isVertScroll()
	{
		return m_bVertScroll;
	}

	public int getTabPageCount()
	{
		return m_nTabPageCount;
	}
}
