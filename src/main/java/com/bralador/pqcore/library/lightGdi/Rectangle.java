/*
 * A mutable rect held as origin and size in design units. The getters read the four fields, and
 * getMarginTop returns the same value as getY. getBottom is y plus height, so y 10 with height 30
 * gives 40. offset shifts the origin by the two deltas. clone builds a new instance, so setters
 * called on the copy leave this one unchanged.
 */
package com.bralador.pqcore.library.lightGdi;

/**
 * A rect in the form's design units.
 */
public class Rectangle
{
	private int m_nX;
	private int m_nY;
	private int m_nWidth;
	private int m_nHeight;

	public Rectangle(int nX, int nY, int nWidth, int nHeight)
	{
		m_nX = nX;
		m_nY = nY;
		m_nWidth = nWidth;
		m_nHeight = nHeight;
	}

	public int getX()
	{
		return m_nX;
	}

	public int getY()
	{
		return m_nY;
	}

	public int getWidth()
	{
		return m_nWidth;
	}

	public int getHeight()
	{
		return m_nHeight;
	}

	/**
	 * The top edge (y).
	 */
	public int getMarginTop()
	{
		return m_nY;
	}

	public int getBottom()
	{
		return m_nY + m_nHeight;
	}

	public void setY(int nY)
	{
		m_nY = nY;
	}

	public void offset(int nDx, int nDy)
	{
		m_nX += nDx;
		m_nY += nDy;
	}

	public void setWidth(int nWidth)
	{
		m_nWidth = nWidth;
	}

	public void setHeight(int nHeight)
	{
		m_nHeight = nHeight;
	}

	@Override
	public Rectangle clone()
	{
		return new Rectangle(m_nX, m_nY, m_nWidth, m_nHeight);
	}
}
