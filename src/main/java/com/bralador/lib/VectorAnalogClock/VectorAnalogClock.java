/*
 * Draws an analog clock face whose hands show the time last given to setTime as "HHMMSS" digits.
 * setTime parses the three fields and invalidates the view, so onDraw repaints from the stored
 * fields. onDraw paints the dial and twelve ticks, then the hour, minute and second hands, each
 * through drawHand, which turns an angle clockwise from twelve into a line from the centre
 * outward.
 */
package com.bralador.lib.VectorAnalogClock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.topsmartatom.AnalogClockAttrib;

/**
 * A clock face with hour, minute and second hands at the "HHMMSS" time set.
 */
public class VectorAnalogClock extends View
{
	private final Paint m_objPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int m_nHour = 0;
	private int m_nMinute = 0;
	private int m_nSecond = 0;

	public VectorAnalogClock(Context context, LightJDoc objDoc, AnalogClockAttrib objAttrib)
	{
		super(context);
	}

	public void setTime(String strTime)
	{
		// strTime needs at least six digit characters; a shorter string or a non-digit makes
		// substring or parseInt throw, and the view is then not invalidated.
		m_nHour = Integer.parseInt(strTime.substring(0, 2));
		m_nMinute = Integer.parseInt(strTime.substring(2, 4));
		m_nSecond = Integer.parseInt(strTime.substring(4, 6));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		float fCx = getWidth() / 2f;
		float fCy = getHeight() / 2f;
		float fRadius = Math.min(fCx, fCy) * 0.95f;

		m_objPaint.setStyle(Paint.Style.FILL);
		m_objPaint.setColor(Color.WHITE);
		canvas.drawCircle(fCx, fCy, fRadius, m_objPaint);
		m_objPaint.setStyle(Paint.Style.STROKE);
		m_objPaint.setColor(Color.DKGRAY);
		m_objPaint.setStrokeWidth(fRadius * 0.04f);
		canvas.drawCircle(fCx, fCy, fRadius, m_objPaint);
		for (int i = 0; i < 12; i++)
			drawHand(canvas, fCx, fCy, i * 30, fRadius * 0.85f, fRadius * 0.95f);

		// Seconds since twelve on a 12-hour dial: 15:30:00 gives 3*3600+30*60 = 12600, and
		// 12600/120 = 105 degrees, since 43200 seconds make one turn.
		float fSeconds = m_nHour % 12 * 3600 + m_nMinute * 60 + m_nSecond;
		m_objPaint.setStrokeWidth(fRadius * 0.07f);
		drawHand(canvas, fCx, fCy, fSeconds / 120f, 0, fRadius * 0.5f);
		m_objPaint.setStrokeWidth(fRadius * 0.04f);
		drawHand(canvas, fCx, fCy, (m_nMinute * 60 + m_nSecond) / 10f, 0, fRadius * 0.75f);
		m_objPaint.setColor(Color.RED);
		m_objPaint.setStrokeWidth(fRadius * 0.02f);
		drawHand(canvas, fCx, fCy, m_nSecond * 6, 0, fRadius * 0.85f);
	}

	/**
	 * A line from fFrom to fTo along the angle in degrees, clockwise from twelve o'clock.
	 */
	private void drawHand(Canvas canvas, float fCx, float fCy, float fDegrees, float fFrom, float fTo)
	{
		double dRadian = Math.toRadians(fDegrees);
		float fSin = (float) Math.sin(dRadian);
		float fCos = (float) Math.cos(dRadian);
		canvas.drawLine(fCx + fSin * fFrom, fCy - fCos * fFrom, fCx + fSin * fTo, fCy - fCos * fTo, m_objPaint);
	}
}
