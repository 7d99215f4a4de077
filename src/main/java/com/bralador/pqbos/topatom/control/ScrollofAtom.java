/*
 * Lays out the bound atoms' views as a RecyclerView grid with nColumns cells across, where each
 * adapter position is one cell. m_alRows caches one RelativeLayout per position and holds null
 * until getRow builds it; the adapter, getAtomView and setRowDatas all go through that cache.
 * setRowDatas replays a DiffUtil result on the cache before the adapter so the two stay the same
 * size. resetLayout must set the cell size before binds give cells a real size.
 */
package com.bralador.pqbos.topatom.control;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;

import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.library.lightGdi.Rectangle;
import com.bralador.pqcore.topapp.CVariantX;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The control of a scroll atom: rows in nColumns columns, each made of the bound atoms' views
 * placed as they are in the scroll's first row. A row is built when it is first shown or asked
 * for, and given its data values through the atoms' per-row property 203.
 */
public class ScrollofAtom extends RecyclerView
{
	private final ArrayList<Atom> m_alBindedAtoms;
	private final int m_nColumns;
	private final ArrayList<RelativeLayout> m_alRows = new ArrayList<>();
	/**
	 * Outer index is the position; inner index matches the atom's index in m_alBindedAtoms, as
	 * getRow reads it.
	 */
	private ArrayList<ArrayList<String>> m_alStrDatas = new ArrayList<>();
	/**
	 * Its origin is subtracted from every atom rect, so controls sit relative to the row; it stays
	 * all zero until setRect.
	 */
	private Rectangle m_rc = new Rectangle(0, 0, 0, 0);
	/**
	 * Zero until resetLayout, so cells bound before it get a zero size.
	 */
	private int m_nRowHeight = 0;
	private int m_nColumnWidth = 0;

	public ScrollofAtom(Context context, ArrayList<Atom> alBindedAtoms, LightJDoc objDoc, int nScrIndex, int nColumns, int nRows)
	{
		super(context);
		m_alBindedAtoms = alBindedAtoms;
		m_nColumns = nColumns;
		// Fixes the initial item count at columns times rows, e.g. 3 columns and 4 rows give 12
		// positions, all unbuilt.
		m_alRows.addAll(Collections.nCopies(nColumns * nRows, null));
		setLayoutManager(new GridLayoutManager(context, nColumns));
		setAdapter(new Adapter<ViewHolder>() {
			@NonNull
			@Override
			public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
			{
				// The cell is an empty FrameLayout; the row is put into it at bind time, so a
				// recycled cell can show any position.
				return new ViewHolder(new FrameLayout(parent.getContext())) {};
			}

			@Override
			public void onBindViewHolder(@NonNull ViewHolder holder, int position)
			{
				FrameLayout wndCell = (FrameLayout) holder.itemView;
				// Uses the size from resetLayout, so a later resetLayout resizes every cell on
				// rebind.
				wndCell.setLayoutParams(new LayoutParams(m_nColumnWidth, m_nRowHeight));
				wndCell.removeAllViews();
				RelativeLayout wndRow = getRow(position);
				// After recycling, a cached row can still sit in another cell, and a view may have
				// only one parent, so it is detached first.
				if (wndRow.getParent() != null)
					((ViewGroup) wndRow.getParent()).removeView(wndRow);
				wndCell.addView(wndRow);
			}

			@Override
			public int getItemCount()
			{
				// Follows the cache size, which the diff callbacks in setRowDatas keep in step
				// with the adapter's notifications.
				return m_alRows.size();
			}
		});
	}

	/**
	 * The scroll attribs carry no style beyond the ones the atom applies.
	 */
	public void setLandStyle(Attrib objAttrib)
	{
	}

	public void setRect(Rectangle rc)
	{
		// Affects only rows built afterwards; rows already cached keep their old offsets.
		m_rc = rc;
	}

	public void resetLayout(ArrayList<Atom> alBindedAtoms, boolean bShowControl, int nRowHeight, int nColumnWidth)
	{
		m_nRowHeight = nRowHeight;
		m_nColumnWidth = nColumnWidth;
		setVisibility(bShowControl ? VISIBLE : GONE);
		// Rebinds every cell so the new size applies; cached rows are reused, not rebuilt.
		getAdapter().notifyDataSetChanged();
	}

	public int getRowCount()
	{
		// Counts cells (positions), not grid lines.
		return m_alRows.size();
	}

	public View getAtomView(Atom pAtom, int nRow)
	{
		// Out-of-range indexes give null; an unbuilt row is built here, which creates its views.
		if (nRow < 0 || nRow >= m_alRows.size())
			return null;
		return getRow(nRow).findViewWithTag(pAtom);
	}

	/**
	 * Takes the new rows; with a diff, only the rows it inserts or changes are built again.
	 */
	public void setRowDatas(ArrayList<ArrayList<String>> alStrDatas, DiffUtil.DiffResult objDiff)
	{
		m_alStrDatas = alStrDatas;
		// Without a diff only the data list changes: cached rows keep their old values, and the
		// new data reaches only rows built later.
		if (objDiff == null)
			return;
		objDiff.dispatchUpdatesTo(new ListUpdateCallback() {
			@Override
			public void onInserted(int position, int count)
			{
				// New positions get null so getRow builds them with the new data.
				m_alRows.addAll(position, Collections.nCopies(count, null));
			}

			@Override
			public void onRemoved(int position, int count)
			{
				m_alRows.subList(position, position + count).clear();
			}

			@Override
			public void onMoved(int fromPosition, int toPosition)
			{
				// Keeps the already built row, e.g. moving from 2 to 5 removes index 2 and then
				// inserts it at 5 in the shortened list.
				m_alRows.add(toPosition, m_alRows.remove(fromPosition));
			}

			@Override
			public void onChanged(int position, int count, Object payload)
			{
				// Changed positions are dropped from the cache so they are rebuilt with fresh
				// values.
				Collections.fill(m_alRows.subList(position, position + count), null);
			}
		});
		// Goes after the cache update so the adapter never binds a position the cache does not yet
		// hold.
		objDiff.dispatchUpdatesTo(getAdapter());
	}

	private RelativeLayout getRow(int nRow)
	{
		RelativeLayout wndRow = m_alRows.get(nRow);
		if (wndRow != null)
			return wndRow;
		wndRow = new RelativeLayout(getContext());
		// Stored before the children are added, so the cache holds this row from now on.
		m_alRows.set(nRow, wndRow);
		for (Atom objAtom : m_alBindedAtoms) {
			// The second argument is the column, e.g. position 7 with 3 columns gives column 1.
			View wndView = objAtom.createGridControl(getContext(), nRow, nRow % m_nColumns);
			if (wndView == null)
				continue;
			Rectangle rcAtom = objAtom.getRect();
			// Shifts the atom by the scroll's origin, e.g. an atom at (120, 40) in a scroll at
			// (100, 30) lands at (20, 10).
			objAtom.moveControl(wndView, new Rectangle(rcAtom.getX() - m_rc.getX(), rcAtom.getY() - m_rc.getY(), rcAtom.getWidth(), rcAtom.getHeight()));
			// getAtomView finds the control by this tag.
			wndView.setTag(objAtom);
			wndRow.addView(wndView);
		}
		// Positions beyond the data get no values. Each data row needs at least one entry per
		// bound atom, and atoms with no control still receive theirs.
		if (nRow < m_alStrDatas.size()) {
			for (int nCol = 0; nCol < m_alBindedAtoms.size(); nCol++) {
				CVariantX objValue = new CVariantX();
				objValue.setValue(m_alStrDatas.get(nRow).get(nCol));
				m_alBindedAtoms.get(nCol).setProperty(203, new CVariantX[0], objValue, nRow);
			}
		}
		return wndRow;
	}
}
