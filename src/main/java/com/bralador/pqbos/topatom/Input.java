/*
 * Makes an Input's text control and answers the script's reads and writes of its text.
 * createControl builds one AlterView, with this atom as owner, for the atom itself or for a scroll
 * row's cell. Property calls look up the view of the given scroll row through getRowView.
 */
package com.bralador.pqbos.topatom;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bralador.pqbos.topatom.control.AlterView;
import com.bralador.pqcore.define.StdCore;
import com.bralador.pqcore.library.TypeX;
import com.bralador.pqcore.topapp.CVariantX;

/**
 * A text input atom. Its control is an AlterView; 0/203 is its text, 1/286 hidden, 2/251 the rect.
 */
public class Input extends Land
{
	@Override
	protected View createControl(Context context)
	{
		// Row -1 marks the atom's own control rather than a scroll row's cell.
		return createControl(context, -1, 0);
	}

	@Override
	protected View createControl(Context context, int nRow, int nCol)
	{
		AlterView wndView = new AlterView(context);
		wndView.setOwnerAtom(this);
		wndView.setLandStyle(getAttrib());
		wndView.setScrollRow(nRow);
		return wndView;
	}

	@Override
	public void setValue(String strValue)
	{
		((TextView) m_wndAtom).setText(strValue);
	}

	@Override
	public String getValue()
	{
		return ((AlterView) m_wndAtom).getValue();
	}

	@Override
	public int getProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal, int nScrollRowIndex)
	{
		// Only the text ids can be read; any other id, the hidden ones included, reports an
		// undefined property.
		if (wNameID != 0 && wNameID != 203)
			return StdCore.E_NOT_DEF_PROPERTY;
		View wndRow = getRowView(nScrollRowIndex);
		// When no view exists for that row index, the call returns E_FAIL rather than casting
		// null.
		if (wndRow == null)
			return StdCore.E_FAIL;
		setReturnValue(((AlterView) wndRow).getValue(), pRetVal);
		return StdCore.S_OK;
	}

	@Override
	public int setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pValue, int nScrollRowIndex)
	{
		// Either hidden id goes on as 286, so the shared GDI setter sees one id.
		if (wNameID == 1 || wNameID == 286)
			return set_GdiProperty(286, pvaArgs, pValue, nScrollRowIndex);
		if (wNameID != 0 && wNameID != 203)
			return StdCore.E_NOT_DEF_PROPERTY;
		View wndRow = getRowView(nScrollRowIndex);
		if (wndRow == null)
			return StdCore.E_FAIL;
		((TextView) wndRow).setText(pValue.toStringX());
		return StdCore.S_OK;
	}

	/**
	 * Runs the atom's click script (event 53), with the row when the tap was in a scroll row.
	 */
	public void onClickScript(int nRow)
	{
		// For row 3 the script gets {"3"}; a negative row passes no arguments.
		String[] arArgs = nRow < 0 ? null : new String[] {TypeX.toString(nRow)};
		// The after-action runs only when the action does not return -1.
		if (-1 != m_objDoc.executeScriptAction(m_nScrIndex, 53, arArgs, true))
			m_objDoc.executeScriptAfterAction(m_nScrIndex, 53, arArgs);
	}
}
