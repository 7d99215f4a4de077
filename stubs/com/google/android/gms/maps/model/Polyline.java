/*
 * Stand-in for the Google Maps SDK (com.google.android.gms.maps, Google Play services), whose map
 * renderer cannot run here: only what GoogleMapFragment calls. The map keeps its type, camera,
 * markers and polylines and draws nothing; performMarkerClick and performInfoWindowClick call its
 * listeners as a tap on the map would.
 */
package com.google.android.gms.maps.model;

import java.util.List;

/** A line on the map. */
public class Polyline
{
	private final List<LatLng> m_alPoints;
	private final List<Polyline> m_alMapLines;

	public Polyline(List<LatLng> alPoints, List<Polyline> alMapLines)
	{
		m_alPoints = alPoints;
		m_alMapLines = alMapLines;
	}

	public List<LatLng> getPoints()
	{
		return m_alPoints;
	}

	public void remove()
	{
		m_alMapLines.remove(this);
	}
}
