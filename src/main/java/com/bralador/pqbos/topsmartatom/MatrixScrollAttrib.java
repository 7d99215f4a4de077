package com.bralador.pqbos.topsmartatom;

import com.bralador.pqbos.topatom.ScrollAttrib;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

/**
 * Attributes of the matrix scroll atom: its columns and rows of cells.
 */
public class MatrixScrollAttrib extends ScrollAttrib
{
	private int m_nColumnCount = 1;
	private int m_nRowCount = 1;

	/**
	 * After the scroll's fields: the column count and the row count.
	 */
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		super.serialize(ar);
		m_nColumnCount = ar.toInt();
		m_nRowCount = ar.toInt();
	}

	public int getColumnCount()
	{
		return m_nColumnCount;
	}

	public int getRowCount()
	{
		return m_nRowCount;
	}
}
