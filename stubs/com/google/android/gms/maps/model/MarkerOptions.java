/*
 * Stand-in for the Google Maps SDK (com.google.android.gms.maps, Google Play services), whose map
 * renderer cannot run here: only what GoogleMapFragment calls. The map keeps its type, camera,
 * markers and polylines and draws nothing; performMarkerClick and performInfoWindowClick call its
 * listeners as a tap on the map would.
 */
package com.google.android.gms.maps.model;

/** A marker to add: position, title, icon. */
public class MarkerOptions
{
	private LatLng m_objPosition;
	private String m_strTitle;
	private BitmapDescriptor m_objIcon;

	public MarkerOptions position(LatLng objPosition)
	{
		m_objPosition = objPosition;
		return this;
	}

	public MarkerOptions title(String strTitle)
	{
		m_strTitle = strTitle;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor objIcon)
	{
		m_objIcon = objIcon;
		return this;
	}

	public LatLng getPosition()
	{
		return m_objPosition;
	}

	public String getTitle()
	{
		return m_strTitle;
	}
}
