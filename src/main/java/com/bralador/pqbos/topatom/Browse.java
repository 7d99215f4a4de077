package com.bralador.pqbos.topatom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.model.event.ReportEvent;
import com.bralador.pqbos.model.event.ReportEventListener;
import com.bralador.pqbos.param.BrowseActionParam;
import com.bralador.pqbos.topatom.control.BrowseofAtom;
import com.bralador.pqbos.topatom.control.search.BrowseVisibleDialog;
import com.bralador.pqcore.define.EVS_TYPE;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;

import java.util.ArrayList;

/**
 * A browse: the rows of its columns' table in the project's database, shown as a list. The
 * document's ActionManager runs its query; a column's menu sorts, shows or hides columns, or sends
 * the edit check to the script.
 */
public class Browse extends Atom implements ReportEventListener
{
	private BrowseofAtom m_wndBrowse;
	private ArrayList<String[]> m_alRows = new ArrayList<>();
	private ArrayList<String[]> m_alConditionWhere = new ArrayList<>();
	private String m_strOrderBy = "";

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		super.serialize(ar);
		for (int nCol = 0; nCol < getBrowseAttrib().getBrowseAtoms().size(); nCol++)
			((BrowseAtom) getBrowseAttrib().getBrowseAtoms().get(nCol)).setBrowseColumn(m_strVarName, nCol);
	}

	private BrowseAttrib getBrowseAttrib()
	{
		return (BrowseAttrib) m_pAttrib;
	}

	public Attrib getAttrib(boolean bScroll)
	{
		return m_pAttrib;
	}

	@Override
	protected View createControl(Context context)
	{
		m_wndBrowse = new BrowseofAtom(context);
		m_wndBrowse.setLandStyle(m_pAttrib);
		m_wndBrowse.setReportEventListener(this);
		return m_wndBrowse;
	}

	/**
	 * Shows the control, then the rows of its query.
	 */
	@Override
	public void createWindowAtom(Context context, ViewGroup wndParent)
	{
		super.createWindowAtom(context, wndParent);
		m_objDoc.getActionManager().executeBrowseAction(m_strVarName, new BrowseActionParam());
	}

	public View getBrowseofAtom()
	{
		return m_wndBrowse;
	}

	/**
	 * Shows the rows, their columns on one line or wrapped over several as the attrib says.
	 */
	public void setRowDatas(ArrayList<String[]> alRows)
	{
		m_alRows = alRows;
		m_wndBrowse.setRowDatas(alRows);
		m_wndBrowse.setSingleLineAutoWrap(this);
		if (getBrowseAttrib().isAutoWrap())
			m_wndBrowse.setMultiLineAutoWrap(this);
	}

	public int getRowCount()
	{
		return m_alRows.size();
	}

	public CVariantX getCellVaraint(int nRow, int nCol)
	{
		if (nRow < 0 || nRow >= m_alRows.size() || nCol < 0 || nCol >= m_alRows.get(nRow).length)
			return null;
		CVariantX objCell = new CVariantX();
		objCell.setValue(m_alRows.get(nRow)[nCol]);
		return objCell;
	}

	/**
	 * A "date" value yyyyMMdd is shown as yyyy-MM-dd; other values as they are.
	 */
	public String setDateTypeFormat(String strType, String strField, String strValue)
	{
		if ("date".equalsIgnoreCase(strType) && strValue.matches("\\d{8}"))
			return strValue.substring(0, 4) + "-" + strValue.substring(4, 6) + "-" + strValue.substring(6);
		return strValue;
	}

	/**
	 * The conditions the query runs with from now on: entries {join, browse var, SQL}.
	 */
	public void setSerachAlConditionWhere(ArrayList<String[]> alConditionWhere, boolean bReplace)
	{
		if (bReplace)
			m_alConditionWhere = new ArrayList<>(alConditionWhere);
		else
			m_alConditionWhere.addAll(alConditionWhere);
	}

	public ArrayList<String[]> getConditionWhere()
	{
		return m_alConditionWhere;
	}

	/**
	 * The sort a column's menu picked, else the attrib's.
	 */
	public String getOrderBy()
	{
		return m_strOrderBy.isEmpty() ? getBrowseAttrib().getOrderBy() : m_strOrderBy;
	}

	/**
	 * A column's menu: 0 ascending, 1 descending (the query runs again with its conditions), 2
	 * the visibility dialog, 3 the edit check (script event EVS_A_EDIT_CHECK with the column).
	 */
	@Override
	public void reportEventOccured(ReportEvent objEvent)
	{
		BrowseAtom objColumn = (BrowseAtom) getBrowseAttrib().getBrowseAtoms().get(objEvent.getColumnIndex());
		switch (objEvent.getWhich()) {
			case 0:
			case 1:
				m_strOrderBy = objColumn.getTable() + "." + objColumn.getField() + (objEvent.getWhich() == 0 ? " ASC" : " DESC");
				BrowseActionParam objParam = new BrowseActionParam();
				objParam.setConditionWhere(m_alConditionWhere);
				m_objDoc.getActionManager().executeBrowseAction(m_strVarName, objParam);
				break;
			case 2:
				BrowseVisibleDialog objDialog = new BrowseVisibleDialog(m_objDoc.getActivityCtx());
				objDialog.setOnClickListener((dialog, nWhich) -> m_wndBrowse.resetLayoutColumnHeader(getBrowseAttrib(), GraphicLib.getScaleRect(m_rc)));
				objDialog.showDialog(m_objDoc.getActivityCtx(), getBrowseAttrib());
				break;
			default:
				String[] arArgs = {String.valueOf(objEvent.getColumnIndex())};
				if (-1 != m_objDoc.executeScriptAction(m_nScrIndex, EVS_TYPE.EVS_A_EDIT_CHECK, arArgs, true))
					m_objDoc.executeScriptAfterAction(m_nScrIndex, EVS_TYPE.EVS_A_EDIT_CHECK, arArgs);
				break;
		}
	}
}
