/*
 * Stand-in for the Google Maps SDK (com.google.android.gms.maps, Google Play services), whose map
 * renderer cannot run here: only what GoogleMapFragment calls. The map keeps its type, camera,
 * markers and polylines and draws nothing; performMarkerClick and performInfoWindowClick call its
 * listeners as a tap on the map would.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/** A camera move: a new target or a new zoom. */
public class CameraUpdate
{
	final LatLng m_objTarget;
	final Float m_fZoom;

	CameraUpdate(LatLng objTarget, Float fZoom)
	{
		m_objTarget = objTarget;
		m_fZoom = fZoom;
	}
}
