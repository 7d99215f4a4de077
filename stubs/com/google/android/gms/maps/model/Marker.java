/*
 * Stand-in for the Google Maps SDK (com.google.android.gms.maps, Google Play services), whose map
 * renderer cannot run here: only what GoogleMapFragment calls. The map keeps its type, camera,
 * markers and polylines and draws nothing; performMarkerClick and performInfoWindowClick call its
 * listeners as a tap on the map would.
 */
package com.google.android.gms.maps.model;

/** A marker on the map. */
public class Marker
{
	private final String m_strId;
	private final LatLng m_objPosition;
	private final String m_strTitle;

	public Marker(String strId, LatLng objPosition, String strTitle)
	{
		m_strId = strId;
		m_objPosition = objPosition;
		m_strTitle = strTitle;
	}

	public String getId()
	{
		return m_strId;
	}

	public LatLng getPosition()
	{
		return m_objPosition;
	}
}
