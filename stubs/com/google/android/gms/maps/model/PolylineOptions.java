/*
 * Stand-in for the Google Maps SDK (com.google.android.gms.maps, Google Play services), whose map
 * renderer cannot run here: only what GoogleMapFragment calls. The map keeps its type, camera,
 * markers and polylines and draws nothing; performMarkerClick and performInfoWindowClick call its
 * listeners as a tap on the map would.
 */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/** A line to add: its points, colour and width. */
public class PolylineOptions
{
	private final ArrayList<LatLng> m_alPoints = new ArrayList<>();
	private int m_nColor;
	private float m_fWidth;

	public PolylineOptions add(LatLng objPoint)
	{
		m_alPoints.add(objPoint);
		return this;
	}

	public PolylineOptions color(int nColor)
	{
		m_nColor = nColor;
		return this;
	}

	public PolylineOptions width(float fWidth)
	{
		m_fWidth = fWidth;
		return this;
	}

	public List<LatLng> getPoints()
	{
		return m_alPoints;
	}
}
