package com.bralador.pqbos.library;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bralador.pqcore.library.lightGdi.Brush;
import com.bralador.pqcore.library.lightGdi.Font;
import com.bralador.pqcore.library.lightGdi.Rectangle;

/**
 * Scales the form's design units to screen pixels.
 */
public class GraphicLib
{
	public static float s_fScale = 1.0f;
	public static float s_fScaleY = 1.0f;
	public static int s_nDeviceHeight = 0;

	public static Rect getScaleRect(Rectangle rc)
	{
		int nLeft = Math.round(rc.getX() * s_fScale);
		int nTop = Math.round(rc.getY() * s_fScaleY);
		return new Rect(nLeft, nTop, nLeft + Math.round(rc.getWidth() * s_fScale), nTop + Math.round(rc.getHeight() * s_fScaleY));
	}

	/**
	 * The rect in design units, unscaled.
	 */
	public static Rect getRect(Rectangle rc)
	{
		return new Rect(rc.getX(), rc.getY(), rc.getX() + rc.getWidth(), rc.getY() + rc.getHeight());
	}

	public static void setBrushStyle(Paint objPaint, Brush objBrush)
	{
		objPaint.setColor(objBrush.getColor().getRGB());
		objPaint.setStyle(Paint.Style.FILL);
	}

	public static void setPenStyle(Paint objPaint, Brush objPen)
	{
		objPaint.setColor(objPen.getColor().getRGB());
		objPaint.setStyle(Paint.Style.STROKE);
	}

	/**
	 * A tablet: the screen's smallest width is 600 dp or more.
	 */
	public static boolean isGalTab()
	{
		return Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;
	}

	/**
	 * The font's size (design units), colour and weight.
	 */
	public static void setFontStyle(TextView wndText, Font objFont)
	{
		if (objFont == null)
			return;
		wndText.setTextSize(TypedValue.COMPLEX_UNIT_PX, objFont.getSize() * s_fScaleY);
		wndText.setTextColor(objFont.getColor().getRGB());
		wndText.setTypeface(Typeface.DEFAULT, objFont.isBold() ? Typeface.BOLD : Typeface.NORMAL);
	}

	/**
	 * Horizontal alignment 0 left, 1 centre, 2 right; multiline text starts at the top.
	 */
	public static void setMultiLineTextAlign(TextView wndText, int nHorzAlign)
	{
		wndText.setGravity(getHorzGravity(nHorzAlign) | Gravity.TOP);
	}

	/**
	 * Horizontal alignment 0 left, 1 centre, 2 right; vertical 0 top, 1 centre, 2 bottom.
	 */
	public static void setTextContenAlign(TextView wndText, int nHorzAlign, int nAlign)
	{
		int nVert = nAlign == 0 ? Gravity.TOP : nAlign == 2 ? Gravity.BOTTOM : Gravity.CENTER_VERTICAL;
		wndText.setGravity(getHorzGravity(nHorzAlign) | nVert);
	}

	private static int getHorzGravity(int nHorzAlign)
	{
		return nHorzAlign == 1 ? Gravity.CENTER_HORIZONTAL : nHorzAlign == 2 ? Gravity.RIGHT : Gravity.LEFT;
	}

	/**
	 * The background shows nPressedRes while the view is pressed, else nNormalRes.
	 */
	public static void setBackgroundDrawable(View wndView, int nPressedRes, int nNormalRes)
	{
		StateListDrawable objDrawable = new StateListDrawable();
		objDrawable.addState(new int[] {android.R.attr.state_pressed}, wndView.getContext().getDrawable(nPressedRes));
		objDrawable.addState(new int[0], wndView.getContext().getDrawable(nNormalRes));
		wndView.setBackground(objDrawable);
	}

	/**
	 * Draws the bitmap into the rect of the canvas (objPaint may be null).
	 */
	public static void drawImageRect(Paint objPaint, Canvas objCanvas, Bitmap objBitmap, Rect rcDest)
	{
		objCanvas.drawBitmap(objBitmap, null, rcDest, objPaint);
	}
}
