package com.bralador.pqbos.topatom.control;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * A browse's header: one line LinearLayout per header line, holding the columns' header cells.
 */
public class BrowseColumnHeader extends LinearLayout
{
	private final ArrayList<LinearLayout> m_alLines = new ArrayList<>();
	private final ArrayList<ColumnItemView> m_alItems = new ArrayList<>();

	public BrowseColumnHeader(Context context)
	{
		super(context);
		setOrientation(VERTICAL);
		setHeaderViewCount(1);
	}

	/**
	 * Adds header lines up to the count; lines past it are hidden.
	 */
	public void setHeaderViewCount(int nCount)
	{
		while (m_alLines.size() < nCount) {
			LinearLayout wndLine = new LinearLayout(getContext());
			m_alLines.add(wndLine);
			addView(wndLine);
		}
		for (int i = 0; i < m_alLines.size(); i++)
			m_alLines.get(i).setVisibility(i < nCount ? VISIBLE : GONE);
	}

	public void addColumnItem(ColumnItemView wndItem)
	{
		m_alItems.add(wndItem);
		getFirstHeaderControl().addView(wndItem);
	}

	public LinearLayout getFirstHeaderControl()
	{
		return m_alLines.get(0);
	}

	public ColumnItemView getColumnItem(int nCol)
	{
		return nCol < m_alItems.size() ? m_alItems.get(nCol) : null;
	}

	public int getHeaderViewCount()
	{
		return m_alLines.size();
	}

	public LinearLayout getHeaderControl(int nLine)
	{
		return m_alLines.get(nLine);
	}
}
