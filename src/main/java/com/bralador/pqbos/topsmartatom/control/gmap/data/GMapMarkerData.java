/*
 * Holds one Google map marker's extra data, keyed by the marker id that is fixed at construction:
 * the child form path and its parameter, both "" until set, and the info window view, which is
 * null until set.
 */
package com.bralador.pqbos.topsmartatom.control.gmap.data;

import com.bralador.pqbos.topsmartatom.control.gmap.BalloonOverlayView;

/**
 * A Google map marker's data: the child form its info window opens, its parameter, the window.
 */
public class GMapMarkerData
{
	private final String m_strMarkerId;
	private String m_strFormPath = "";
	private String m_strParameter = "";
	/**
	 * Null until setInfoWindow gives it a window.
	 */
	private BalloonOverlayView m_wndInfoWindow;

	public GMapMarkerData(String strMarkerId)
	{
		m_strMarkerId = strMarkerId;
	}

	public String getMarkerID()
	{
		return m_strMarkerId;
	}

	public String getStrFormPath()
	{
		return m_strFormPath;
	}

	public void setStrFormPath(String strFormPath)
	{
		m_strFormPath = strFormPath;
	}

	public String getStrParameter()
	{
		return m_strParameter;
	}

	public void setStrParameter(String strParameter)
	{
		m_strParameter = strParameter;
	}

	public BalloonOverlayView getInfoWindow()
	{
		return m_wndInfoWindow;
	}

	public void setInfoWindow(BalloonOverlayView wndInfoWindow)
	{
		m_wndInfoWindow = wndInfoWindow;
	}
}
