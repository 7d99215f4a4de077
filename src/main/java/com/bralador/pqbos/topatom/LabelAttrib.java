/*
 * Reads a label's title after the common attrib fields; the title starts empty, so an unread label
 * gives "", and setTitle can replace it later.
 */
package com.bralador.pqbos.topatom;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

/**
 * A label's attrib: after the common fields, its title.
 */
public class LabelAttrib extends Attrib
{
	private String m_strTitle = "";

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		super.serialize(ar);
		m_strTitle = ar.toStringX();
	}

	public String getTitle()
	{
		return m_strTitle;
	}

	public void setTitle(String strTitle)
	{
		m_strTitle = strTitle;
	}
}
