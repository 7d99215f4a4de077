package com.bralador.pqcore.topapp.gdi;

import android.graphics.Bitmap;

/**
 * A picture of a form: a file in the project's folder (loaded by whoever shows it).
 */
public class ObjectImage
{
	private final String m_strImagePath;

	public ObjectImage(String strImagePath)
	{
		m_strImagePath = strImagePath;
	}

	/**
	 * The picture when it is held in memory; forms here keep theirs in files.
	 */
	public Bitmap getImage()
	{
		return null;
	}

	public String getImagePath()
	{
		return m_strImagePath;
	}
}
