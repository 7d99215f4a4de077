/*
 * Stand-in for the Google Maps SDK (com.google.android.gms.maps, Google Play services), whose map
 * renderer cannot run here: only what GoogleMapFragment calls. The map keeps its type, camera,
 * markers and polylines and draws nothing; performMarkerClick and performInfoWindowClick call its
 * listeners as a tap on the map would.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/** Makes camera moves. */
public class CameraUpdateFactory
{
	public static CameraUpdate newLatLng(LatLng objTarget)
	{
		return new CameraUpdate(objTarget, null);
	}

	public static CameraUpdate zoomTo(float fZoom)
	{
		return new CameraUpdate(null, fZoom);
	}
}
