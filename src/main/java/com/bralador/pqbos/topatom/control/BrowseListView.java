package com.bralador.pqbos.topatom.control;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.model.event.ReportEventListener;
import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.topatom.BrowseAtom;
import com.bralador.pqbos.topatom.BrowseAttrib;
import com.bralador.pqbos.topatom.control.search.BrowseReportPopup;

import java.util.ArrayList;

/**
 * A browse's list: the column header over the data rows. Each row is a stack of line
 * LinearLayouts holding its cells, as many lines as the header has; a tap selects the row (or
 * toggles it in multi-select mode), a long press on a header cell opens the column's menu.
 */
public class BrowseListView extends LinearLayout
{
	protected BrowseColumnHeader m_columnHeader;
	protected boolean m_bMultiSelect = false;
	protected ArrayList<Integer> m_alSelectRow;
	private int m_nSelectedRow = -1;
	private int m_nHeaderRowCount = 1;
	private BrowseAttrib m_objAttrib;
	private ReportEventListener m_eventReport;
	private final LinearLayout m_wndRows;
	private final ArrayList<ArrayList<LinearLayout>> m_alRowLines = new ArrayList<>();
	private final ArrayList<ArrayList<TextView>> m_alCells = new ArrayList<>();

	public BrowseListView(Context context)
	{
		super(context);
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);
		m_columnHeader = new BrowseColumnHeader(context);
		addView(m_columnHeader);
		m_wndRows = new LinearLayout(context);
		m_wndRows.setOrientation(VERTICAL);
		ScrollView wndScroll = new ScrollView(context);
		wndScroll.addView(m_wndRows);
		addView(wndScroll);
	}

	/**
	 * Makes the header cells of the attrib's columns, all on the first line.
	 */
	public void setLandStyle(Attrib objAttrib)
	{
		m_objAttrib = (BrowseAttrib) objAttrib;
		for (int nCol = 0; nCol < m_objAttrib.getBrowseAtoms().size(); nCol++) {
			ColumnItemView wndItem = new ColumnItemView(getContext(), ((BrowseAtom) m_objAttrib.getBrowseAtoms().get(nCol)).getColumLabel());
			final int nColumn = nCol;
			wndItem.setOnLongClickListener(v -> {
				BrowseReportPopup objPopup = new BrowseReportPopup(getContext());
				objPopup.setColumnIndex(nColumn);
				objPopup.setReportEventListener(m_eventReport);
				objPopup.showMenuPopup();
				return true;
			});
			m_columnHeader.addColumnItem(wndItem);
		}
	}

	public void setReportEventListener(ReportEventListener eventReport)
	{
		m_eventReport = eventReport;
	}

	/**
	 * Shows these rows (one value per column), every cell on its row's first line.
	 */
	public void setRowDatas(ArrayList<String[]> alRows)
	{
		m_wndRows.removeAllViews();
		m_alRowLines.clear();
		m_alCells.clear();
		m_nSelectedRow = -1;
		if (m_bMultiSelect)
			m_alSelectRow.clear();
		for (int nRow = 0; nRow < alRows.size(); nRow++) {
			LinearLayout wndRow = new LinearLayout(getContext());
			wndRow.setOrientation(VERTICAL);
			final int nRowIndex = nRow;
			wndRow.setOnClickListener(v -> selectRow(nRowIndex));
			ArrayList<LinearLayout> alLines = new ArrayList<>();
			ArrayList<TextView> alCells = new ArrayList<>();
			m_alRowLines.add(alLines);
			m_alCells.add(alCells);
			m_wndRows.addView(wndRow);
			for (String strValue : alRows.get(nRow)) {
				TextView wndCell = new TextView(getContext());
				wndCell.setText(strValue);
				wndCell.setSingleLine();
				wndCell.setTextColor(Color.BLACK);
				alCells.add(wndCell);
			}
			addRowLines(nRow);
			for (TextView wndCell : alCells)
				getFirstTableRowLayout(nRow).addView(wndCell);
		}
	}

	private void addRowLines(int nRow)
	{
		ArrayList<LinearLayout> alLines = m_alRowLines.get(nRow);
		while (alLines.size() < m_nHeaderRowCount) {
			LinearLayout wndLine = new LinearLayout(getContext());
			wndLine.setVisibility(alLines.isEmpty() ? VISIBLE : GONE);
			alLines.add(wndLine);
			((LinearLayout) m_wndRows.getChildAt(nRow)).addView(wndLine);
		}
	}

	private void selectRow(int nRow)
	{
		if (m_bMultiSelect) {
			if (!m_alSelectRow.remove((Integer) nRow))
				m_alSelectRow.add(nRow);
		} else {
			m_nSelectedRow = nRow;
		}
		for (int i = 0; i < m_wndRows.getChildCount(); i++)
			m_wndRows.getChildAt(i).setBackgroundColor(isSelectedRow(i) ? Color.rgb(187, 222, 251) : Color.TRANSPARENT);
	}

	public boolean isSelectedRow(int nRow)
	{
		return m_bMultiSelect ? m_alSelectRow.contains(nRow) : m_nSelectedRow == nRow;
	}

	public int getDataRowCount()
	{
		return m_alCells.size();
	}

	public LinearLayout getFirstTableRowLayout(int nRow)
	{
		return m_alRowLines.get(nRow).get(0);
	}

	public LinearLayout getTableRowLayout(int nRow, int nLine)
	{
		return m_alRowLines.get(nRow).get(nLine);
	}

	public View getListViewSubItem(int nRow, int nCol)
	{
		ArrayList<TextView> alCells = m_alCells.get(nRow);
		return nCol < alCells.size() ? alCells.get(nCol) : null;
	}

	/**
	 * The number of header lines; the header and each row get that many lines.
	 */
	public void setHeaderRowCount(int nCount)
	{
		m_nHeaderRowCount = nCount;
		m_columnHeader.setHeaderViewCount(nCount);
		for (int nRow = 0; nRow < m_alRowLines.size(); nRow++)
			addRowLines(nRow);
	}

	/**
	 * Gives each column's header cell and row cells its width (design units scaled), or hides a
	 * column that is not visible.
	 */
	public void resetLayoutColumnHeader(BrowseAttrib objAttrib, Rect rcAtom)
	{
		for (int nCol = 0; nCol < objAttrib.getBrowseAtoms().size(); nCol++) {
			BrowseAtom objColumn = (BrowseAtom) objAttrib.getBrowseAtoms().get(nCol);
			int nWidth = (int) (objColumn.getRealLen() * GraphicLib.s_fScale);
			int nVisibility = objColumn.isVisible() ? VISIBLE : GONE;
			ArrayList<View> alViews = new ArrayList<>();
			alViews.add(m_columnHeader.getColumnItem(nCol));
			for (int nRow = 0; nRow < getDataRowCount(); nRow++)
				alViews.add(getListViewSubItem(nRow, nCol));
			for (View wndView : alViews) {
				if (wndView == null)
					continue;
				wndView.setLayoutParams(new LinearLayout.LayoutParams(nWidth, LayoutParams.WRAP_CONTENT));
				wndView.setVisibility(nVisibility);
			}
		}
	}
}
