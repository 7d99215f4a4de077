/*
 * Stand-in for the Google Maps SDK (com.google.android.gms.maps, Google Play services), whose map
 * renderer cannot run here: only what GoogleMapFragment calls. The map keeps its type, camera,
 * markers and polylines and draws nothing; performMarkerClick and performInfoWindowClick call its
 * listeners as a tap on the map would.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/** Makes marker icons. */
public class BitmapDescriptorFactory
{
	public static BitmapDescriptor fromBitmap(Bitmap objBitmap)
	{
		return new BitmapDescriptor(objBitmap);
	}
}
