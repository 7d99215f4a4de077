package com.bralador.pqbos.topatom;

import android.view.View;

import com.bralador.pqbos.topatom.control.AlterView;
import com.bralador.pqbos.topatom.control.ScrollofAtom;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.TypeX;
import com.bralador.pqcore.library.lightGdi.Rectangle;
import com.bralador.pqcore.topapp.CArchiveX;

import java.util.ArrayList;

/**
 * Base of the scroll atoms: rows made of the views of the atoms bound to it.
 */
public class Scrollable extends Atom
{
	protected ScrollofAtom m_wndScroll;
	protected ArrayList<Atom> m_alBindedAtoms = new ArrayList<>();
	protected int m_nMaxRowSize = 0;
	protected int m_nMatrixColumn = 1;
	private int m_nSelectedRow = -1;

	/**
	 * After the atom's fields: the count of bound atoms, then the bound atoms. Their rects are
	 * in the form's units, inside the scroll's first row.
	 */
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		super.serialize(ar);
		for (int nCount = ar.toInt(); nCount > 0; nCount--) {
			Atom objAtom = (Atom) ar.readObject();
			objAtom.setScrollAtom(this);
			m_alBindedAtoms.add(objAtom);
		}
	}

	public ArrayList<Atom> getBindedAtoms()
	{
		return m_alBindedAtoms;
	}

	public int getAllRow()
	{
		return m_wndScroll == null ? 0 : m_wndScroll.getRowCount();
	}

	public View getAtomView(Atom pAtom, int nRow)
	{
		return m_wndScroll == null ? null : m_wndScroll.getAtomView(pAtom, nRow);
	}

	public View getAlterView(Atom pAtom, int nRow)
	{
		View wndView = getAtomView(pAtom, nRow);
		return wndView instanceof AlterView ? wndView : null;
	}

	public View getFocusControl(Atom pAtom)
	{
		return pAtom.getControl();
	}

	public int getSelectedRow()
	{
		return m_nSelectedRow;
	}

	public void setSelectedRow(int nRow)
	{
		m_nSelectedRow = nRow;
	}

	/**
	 * The row being removed; rows are not removed one by one here, so always -1.
	 */
	public int getRemoveRow()
	{
		return -1;
	}

	/**
	 * Runs the scroll's row click script (event 53) with the row and the tapped atom's var name.
	 */
	public void scrollClickScript(int nRow, String strVarName)
	{
		String[] arArgs = {TypeX.toString(nRow), strVarName};
		if (-1 != m_objDoc.executeScriptAction(m_nScrIndex, 53, arArgs, true))
			m_objDoc.executeScriptAfterAction(m_nScrIndex, 53, arArgs);
	}

	public void moveSuperControl(View wndAtom, Rectangle rcAtom)
	{
		super.moveControl(wndAtom, rcAtom);
	}
}
