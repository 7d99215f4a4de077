package com.bralador.pqbos.topatom;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

/**
 * The signal atom's attrib: the table of the project's database that holds its documents.
 */
public class SignalAttrib extends Attrib
{
	private String m_strTableName = "";

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		super.serialize(ar);
		m_strTableName = ar.toStringX();
	}

	public String getTableName()
	{
		return m_strTableName;
	}
}
