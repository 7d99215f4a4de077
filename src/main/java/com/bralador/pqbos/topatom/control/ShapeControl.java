package com.bralador.pqbos.topatom.control;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * A control that draws itself in its scroll's area and in reports.
 */
public interface ShapeControl
{
	void resetBackgroundResource(Rect rcView);

	void setScrollRect(Rect rcScroll);

	void onDrawReport(Paint objPaint, Canvas objCanvas, Rect rcView);
}
