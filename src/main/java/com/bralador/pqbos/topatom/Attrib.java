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
	private boolean m_bDisable = false;
	private Atom m_objTargetAtom = null;

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		m_bHidden = ar.toBoolean();
		m_bDisable = ar.toBoolean();
	}

	/**
	 * The atom these attributes belong to.
	 */
	public void setTargetAtom(Atom objAtom)
	{
		m_objTargetAtom = objAtom;
	}

	public boolean isKindOf(Class<?> objClass)
	{
		return objClass.isInstance(this);
	}

	public boolean isDisable()
	{
		return m_bDisable;
	}

	public boolean isHidden()
	{
		return m_bHidden;
	}

	public void setHidden(boolean bHidden)
	{
		m_bHidden = bHidden;
	}

	/**
	 * The var of the atom this one refers to (a browse's own, a search's browse); none here.
	 */
	public String getRefProperVar()
	{
		return "";
	}

	/**
	 * The database field the atom is bound to (an input field's attrib gives it); none here.
	 */
	public String getFieldName()
	{
		return "";
	}

	public int getFieldType()
	{
		return 0;
	}

	public String getFieldTypeString()
	{
		return "";
	}

	public boolean isLoadField()
	{
		return false;
	}

	public int getPeriod()
	{
		return 0;
	}

	public String getProperVar()
	{
		return "";
	}
}
