package com.bralador.pqbos.topatom.control.grid;

import android.graphics.Rect;

/**
 * A cell of a grid.
 */
public interface GridCell
{
	void resetLayout(Rect rcView);

	void setLinkMovement(boolean bLink);

	void setOptionList(String[] arMemoryData, String strKey);
}
