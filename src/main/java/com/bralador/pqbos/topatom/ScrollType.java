package com.bralador.pqbos.topatom;

import android.graphics.Rect;

/**
 * An atom that scrolls by itself: it owns a scroll gesture at (x, y) inside its view's rect.
 */
public interface ScrollType
{
	boolean getScrollTypeRect(Rect rcView, int nX, int nY);
}
