package com.bralador.pqbos.topatom;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.carrayx.CObArray;

import java.util.ArrayList;

/**
 * A browse's attrib: the var it refers to, multi-select, wrapping the columns over several header
 * lines, its own WHERE condition and ORDER BY (SQL, may be empty), then the column count and the
 * columns (BrowseAtom objects).
 */
public class BrowseAttrib extends Attrib
{
	private String m_strRefProperVar;
	private boolean m_bMultiSelect;
	private boolean m_bAutoWrap;
	private String m_strWhere;
	private String m_strOrderBy;
	private final CObArray m_oaBrowseAtoms = new CObArray();

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		super.serialize(ar);
		m_strRefProperVar = ar.toStringX();
		m_bMultiSelect = ar.toBoolean();
		m_bAutoWrap = ar.toBoolean();
		m_strWhere = ar.toStringX();
		m_strOrderBy = ar.toStringX();
		for (int nCount = ar.toInt(); nCount > 0; nCount--)
			m_oaBrowseAtoms.add(ar.readObject());
	}

	@Override
	public String getRefProperVar()
	{
		return m_strRefProperVar;
	}

	public boolean getIsMultiSelect()
	{
		return m_bMultiSelect;
	}

	public boolean isAutoWrap()
	{
		return m_bAutoWrap;
	}

	public String getWhere()
	{
		return m_strWhere;
	}

	public String getOrderBy()
	{
		return m_strOrderBy;
	}

	public CObArray getBrowseAtoms()
	{
		return m_oaBrowseAtoms;
	}

	/**
	 * The columns' labels.
	 */
	public String[] getFieldList()
	{
		String[] arLabels = new String[m_oaBrowseAtoms.size()];
		for (int i = 0; i < arLabels.length; i++)
			arLabels[i] = ((BrowseAtom) m_oaBrowseAtoms.get(i)).getColumLabel();
		return arLabels;
	}

	/**
	 * The columns of that field.
	 */
	public ArrayList<BrowseAtom> getLoadFieldList(String strField)
	{
		ArrayList<BrowseAtom> alColumns = new ArrayList<>();
		for (Object objColumn : m_oaBrowseAtoms)
			if (((BrowseAtom) objColumn).getField().equals(strField))
				alColumns.add((BrowseAtom) objColumn);
		return alColumns;
	}
}
