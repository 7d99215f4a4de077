/*
 * Stand-in for the mobile ads SDK (com.google.android.gms.ads), which is not served here: only
 * what the advertise atom calls. Ads are plain labelled placeholders; full-screen ads report
 * loaded, shown and closed to their callbacks.
 */
package com.google.android.gms.ads;

/** A banner's size in dp. */
public class AdSize
{
	public static final AdSize BANNER = new AdSize(320, 50);

	private final int m_nWidth;
	private final int m_nHeight;

	public AdSize(int nWidth, int nHeight)
	{
		m_nWidth = nWidth;
		m_nHeight = nHeight;
	}

	public int getWidth()
	{
		return m_nWidth;
	}

	public int getHeight()
	{
		return m_nHeight;
	}
}
