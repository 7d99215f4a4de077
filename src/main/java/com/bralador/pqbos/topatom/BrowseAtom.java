package com.bralador.pqbos.topatom;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CObjectX;

/**
 * One column of a browse: its field and table, label, type ("char" for text, "date" for
 * yyyyMMdd), width (design units), field length and whether it is shown (0) or hidden.
 */
public class BrowseAtom extends CObjectX
{
	private String m_strField;
	private String m_strTable;
	private String m_strLabel;
	private String m_strType;
	private int m_nRealLen;
	private int m_nFieldLength;
	private int m_nDisplayOrHide;
	private boolean m_bVisible;
	private String m_strBrowseVar = "";
	private int m_nColIndex;
	private int m_nHeaderRowIndex = 0;
	private int m_nHeaderColInLine;

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		m_strField = ar.toStringX();
		m_strTable = ar.toStringX();
		m_strLabel = ar.toStringX();
		m_strType = ar.toStringX();
		m_nRealLen = ar.toInt();
		m_nFieldLength = ar.toInt();
		m_nDisplayOrHide = ar.toInt();
		m_bVisible = m_nDisplayOrHide == 0;
	}

	public String getField()
	{
		return m_strField;
	}

	public String getTable()
	{
		return m_strTable;
	}

	public String getColumLabel()
	{
		return m_strLabel;
	}

	public String getType()
	{
		return m_strType;
	}

	public int getRealLen()
	{
		return m_nRealLen;
	}

	public int getFieldLength()
	{
		return m_nFieldLength;
	}

	public int getDisplayOrHide()
	{
		return m_nDisplayOrHide;
	}

	public boolean isVisible()
	{
		return m_bVisible;
	}

	public void setVisible(boolean bVisible)
	{
		m_bVisible = bVisible;
	}

	/**
	 * The var of the browse that shows this column.
	 */
	public String getBrowseVar()
	{
		return m_strBrowseVar;
	}

	/**
	 * The column's place among the browse's columns, and its header line and place in that line.
	 */
	public void setBrowseColumn(String strBrowseVar, int nColIndex)
	{
		m_strBrowseVar = strBrowseVar;
		m_nColIndex = nColIndex;
	}

	public int getHeaderColIndex()
	{
		return m_nColIndex;
	}

	public int getHeaderRowIndex()
	{
		return m_nHeaderRowIndex;
	}

	public void setHeaderRowIndex(int nLine, int nColInLine)
	{
		m_nHeaderRowIndex = nLine;
		m_nHeaderColInLine = nColInLine;
	}
}
