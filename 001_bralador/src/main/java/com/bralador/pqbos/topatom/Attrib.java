package com.bralador.pqbos.topatom;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CObjectX;

/**
 * The design attributes of an atom, read from the form after the atom.
 */
public class Attrib extends CObjectX
{
	private boolean m_bHidden = false;

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		m_bHidden = ar.toBoolean();
	}

	public boolean isHidden()
	{
		return m_bHidden;
	}

	public void setHidden(boolean bHidden)
	{
		m_bHidden = bHidden;
	}
}
