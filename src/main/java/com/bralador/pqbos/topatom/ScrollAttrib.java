package com.bralador.pqbos.topatom;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

/**
 * Attributes of a scroll atom.
 */
public class ScrollAttrib extends Attrib
{
	private int m_nMatrixPageRow = 1;

	/**
	 * After the base fields: the rows shown at once.
	 */
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		super.serialize(ar);
		m_nMatrixPageRow = ar.toInt();
	}

	public int getMatrixPageRow()
	{
		return m_nMatrixPageRow;
	}
}
