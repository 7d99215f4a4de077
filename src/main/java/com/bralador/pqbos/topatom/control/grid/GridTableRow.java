package com.bralador.pqbos.topatom.control.grid;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * A row of a grid's cells; a cell marks it changed when its value is edited.
 */
public class GridTableRow extends LinearLayout
{
	private boolean m_bChanged = false;

	public GridTableRow(Context context)
	{
		super(context);
	}

	public void changedCell()
	{
		m_bChanged = true;
	}

	public boolean isChanged()
	{
		return m_bChanged;
	}
}
