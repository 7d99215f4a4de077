/*
 * Stand-in for the Google Maps SDK (com.google.android.gms.maps, Google Play services), whose map
 * renderer cannot run here: only what GoogleMapFragment calls. The map keeps its type, camera,
 * markers and polylines and draws nothing; performMarkerClick and performInfoWindowClick call its
 * listeners as a tap on the map would.
 */
package com.google.android.gms.maps.model;

/** A point: latitude and longitude. */
public class LatLng
{
	public final double latitude;
	public final double longitude;

	public LatLng(double dLatitude, double dLongitude)
	{
		latitude = dLatitude;
		longitude = dLongitude;
	}

	@Override
	public String toString()
	{
		return "lat/lng: (" + latitude + "," + longitude + ")";
	}
}
