package com.bralador.pqbos.library;

import android.graphics.Rect;

import com.bralador.pqcore.library.lightGdi.Rectangle;

/**
 * Scales the form's design units to screen pixels.
 */
public class GraphicLib
{
	public static float s_fScale = 1.0f;
	public static float s_fScaleY = 1.0f;

	public static Rect getScaleRect(Rectangle rc)
	{
		int nLeft = Math.round(rc.getX() * s_fScale);
		int nTop = Math.round(rc.getY() * s_fScaleY);
		return new Rect(nLeft, nTop, nLeft + Math.round(rc.getWidth() * s_fScale), nTop + Math.round(rc.getHeight() * s_fScaleY));
	}
}
