package com.bralador.pqbos.topatom;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.DiffUtil;

import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.control.ScrollofAtom;
import com.bralador.pqbos.topatom.extra.ExtensionScrollCallback;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A scroll atom with one row per data row; each row holds the bound atoms' views with that row's
 * values.
 */
public class ExtensionScrollAtom extends Scrollable
{
	private ArrayList<ArrayList<String>> m_alStrDatas = new ArrayList<>();
	private HashMap<String, View> m_hmChangedPropertyView = new HashMap<>();

	/**
	 * After the scroll's fields: the row count, then per row one value for each bound atom.
	 */
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		super.serialize(ar);
		for (int nRow = ar.toInt(); nRow > 0; nRow--) {
			ArrayList<String> alRow = new ArrayList<>();
			for (int nCol = 0; nCol < m_alBindedAtoms.size(); nCol++)
				alRow.add(ar.toStringX());
			m_alStrDatas.add(alRow);
		}
	}

	@Override
	protected View createControl(Context context)
	{
		m_wndScroll = new ScrollofAtom(context, m_alBindedAtoms, m_objDoc, m_nScrIndex, 1, m_alStrDatas.size());
		m_wndScroll.setLandStyle(getAttrib());
		m_wndScroll.setRect(getRect());
		m_wndScroll.setRowDatas(m_alStrDatas, null);
		return m_wndScroll;
	}

	@Override
	public void resetLayout(boolean bShowControl)
	{
		Rect rcScale = GraphicLib.getScaleRect(getRect());
		int nRowHeight = rcScale.height() / ((ScrollAttrib) getAttrib()).getMatrixPageRow();
		m_wndScroll.resetLayout(m_alBindedAtoms, bShowControl, nRowHeight, rcScale.width());
	}

	/**
	 * Replaces the rows; only the rows that the diff finds changed are built again.
	 */
	public void setRowDatas(ArrayList<ArrayList<String>> alNewDatas)
	{
		ExtensionScrollCallback objCallback = new ExtensionScrollCallback(this);
		objCallback.setOldStrDatas(m_alStrDatas);
		objCallback.setNewStrDatas(alNewDatas);
		objCallback.setOldChangedPropertyView(m_hmChangedPropertyView);
		m_hmChangedPropertyView = new HashMap<>();
		objCallback.setNewChangedPropertyView(m_hmChangedPropertyView);
		DiffUtil.DiffResult objDiff = DiffUtil.calculateDiff(objCallback);
		m_alStrDatas = alNewDatas;
		m_wndScroll.setRowDatas(alNewDatas, objDiff);
	}

	/**
	 * The row view is built when the row has none yet.
	 */
	public View getAtomView(Atom pAtom, int nRow, boolean bFocus)
	{
		return getAtomView(pAtom, nRow);
	}

	/**
	 * Records a row view whose property the script changed.
	 */
	public void addChangedPropertyView(int nRow, String strVarName, View wndView)
	{
		m_hmChangedPropertyView.put(nRow + ":" + strVarName, wndView);
	}

	/**
	 * Scan, radio, check and range-slider atoms are not part of this runtime, so rows carry
	 * only strings.
	 */
	public boolean isBindScan()
	{
		return false;
	}

	public boolean isBindRadio()
	{
		return false;
	}

	public boolean isBindCheck()
	{
		return false;
	}

	public boolean isBindRangeSlider()
	{
		return false;
	}
}
