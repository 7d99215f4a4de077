/*
 * Stand-in for the Google Maps SDK (com.google.android.gms.maps, Google Play services), whose map
 * renderer cannot run here: only what GoogleMapFragment calls. The map keeps its type, camera,
 * markers and polylines and draws nothing; performMarkerClick and performInfoWindowClick call its
 * listeners as a tap on the map would.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/** A marker's icon. */
public class BitmapDescriptor
{
	final Bitmap m_objBitmap;

	BitmapDescriptor(Bitmap objBitmap)
	{
		m_objBitmap = objBitmap;
	}
}
