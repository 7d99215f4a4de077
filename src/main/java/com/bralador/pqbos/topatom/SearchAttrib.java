package com.bralador.pqbos.topatom;

import com.bralador.pqbos.topatom.extra.SEARCH_UNIT;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.carrayx.CObArray;

import java.util.ArrayList;

/**
 * A search's attrib: the browse it runs (its var), the browse's columns it can search (count,
 * then BrowseAtom objects), then the rows: count, and per row its label (a column's label) and
 * its search type ("Date" or "Text").
 */
public class SearchAttrib extends Attrib
{
	/**
	 * A search row: the column it searches (by label) and its conditions.
	 */
	public static class SEARCH_ROW
	{
		public String strLabel;
		public String strType;
		public ArrayList<SEARCH_UNIT> alUnits = new ArrayList<>();
		public int nAttrib;
		public boolean bShow = true;
	}

	private String m_strRefProperVar;
	private final CObArray m_oaBrowseAtoms = new CObArray();
	private final CObArray m_oaRows = new CObArray();
	private final CObArray m_oaRowAttribs = new CObArray();

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		super.serialize(ar);
		m_strRefProperVar = ar.toStringX();
		for (int nCount = ar.toInt(); nCount > 0; nCount--) {
			BrowseAtom objColumn = (BrowseAtom) ar.readObject();
			objColumn.setBrowseColumn(m_strRefProperVar, m_oaBrowseAtoms.size());
			m_oaBrowseAtoms.add(objColumn);
		}
		for (int nCount = ar.toInt(); nCount > 0; nCount--) {
			SEARCH_ROW objRow = new SEARCH_ROW();
			objRow.strLabel = ar.toStringX();
			objRow.strType = ar.toStringX();
			objRow.nAttrib = m_oaRows.size();
			objRow.alUnits.add(new SEARCH_UNIT());
			m_oaRows.add(objRow);
			m_oaRowAttribs.add(new Attrib());
		}
	}

	@Override
	public String getRefProperVar()
	{
		return m_strRefProperVar;
	}

	public CObArray getBrowseAtoms()
	{
		return m_oaBrowseAtoms;
	}

	public CObArray getRowArray()
	{
		return m_oaRows;
	}

	/**
	 * One attrib per row, in the rows' order.
	 */
	public CObArray getRowAttribArray()
	{
		return m_oaRowAttribs;
	}

	/**
	 * The search type of the row of that attrib: the literal "Date" for a date row.
	 */
	public String getSearchType(Attrib objRowAttrib)
	{
		String strType = ((SEARCH_ROW) m_oaRows.get(m_oaRowAttribs.indexOf(objRowAttrib))).strType;
		return "Date".equals(strType) ? "Date" : strType;
	}
}
