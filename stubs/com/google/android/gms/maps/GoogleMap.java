/*
 * Stand-in for the Google Maps SDK (com.google.android.gms.maps, Google Play services), whose map
 * renderer cannot run here: only what GoogleMapFragment calls. The map keeps its type, camera,
 * markers and polylines and draws nothing; performMarkerClick and performInfoWindowClick call its
 * listeners as a tap on the map would.
 */
package com.google.android.gms.maps;

import android.graphics.Bitmap;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/** The map: its type, camera, markers and polylines. */
public class GoogleMap
{
	public static final int MAP_TYPE_NORMAL = 1;

	public interface OnMarkerClickListener
	{
		boolean onMarkerClick(Marker objMarker);
	}

	public interface OnInfoWindowClickListener
	{
		void onInfoWindowClick(Marker objMarker);
	}

	public interface InfoWindowAdapter
	{
		View getInfoWindow(Marker objMarker);

		View getInfoContents(Marker objMarker);
	}

	public interface SnapshotReadyCallback
	{
		void onSnapshotReady(Bitmap objBitmap);
	}

	private int m_nMapType = MAP_TYPE_NORMAL;
	private LatLng m_objTarget = new LatLng(0, 0);
	private float m_fZoom = 2;
	private final ArrayList<Marker> m_alMarkers = new ArrayList<>();
	private final ArrayList<Polyline> m_alPolylines = new ArrayList<>();
	private OnMarkerClickListener m_markerClick;
	private OnInfoWindowClickListener m_infoWindowClick;
	private InfoWindowAdapter m_infoWindowAdapter;

	public void setMapType(int nMapType)
	{
		m_nMapType = nMapType;
	}

	public void moveCamera(CameraUpdate objUpdate)
	{
		if (objUpdate.m_objTarget != null)
			m_objTarget = objUpdate.m_objTarget;
		if (objUpdate.m_fZoom != null)
			m_fZoom = objUpdate.m_fZoom;
	}

	public CameraPosition getCameraPosition()
	{
		return new CameraPosition(m_objTarget, m_fZoom);
	}

	public Marker addMarker(MarkerOptions objOptions)
	{
		Marker objMarker = new Marker("m" + m_alMarkers.size(), objOptions.getPosition(), objOptions.getTitle());
		m_alMarkers.add(objMarker);
		return objMarker;
	}

	public List<Marker> getMarkers()
	{
		return m_alMarkers;
	}

	public Polyline addPolyline(PolylineOptions objOptions)
	{
		Polyline objLine = new Polyline(objOptions.getPoints(), m_alPolylines);
		m_alPolylines.add(objLine);
		return objLine;
	}

	public List<Polyline> getPolylines()
	{
		return m_alPolylines;
	}

	public void clear()
	{
		m_alMarkers.clear();
		m_alPolylines.clear();
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener)
	{
		m_markerClick = listener;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener)
	{
		m_infoWindowClick = listener;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter)
	{
		m_infoWindowAdapter = adapter;
	}

	/** A tap on the marker: its listener, then (when it does not consume it) its info window. */
	public View performMarkerClick(Marker objMarker)
	{
		if (m_markerClick != null && m_markerClick.onMarkerClick(objMarker))
			return null;
		return m_infoWindowAdapter == null ? null : m_infoWindowAdapter.getInfoWindow(objMarker);
	}

	/** A tap on the marker's info window. */
	public void performInfoWindowClick(Marker objMarker)
	{
		if (m_infoWindowClick != null)
			m_infoWindowClick.onInfoWindowClick(objMarker);
	}

	public void snapshot(SnapshotReadyCallback callback)
	{
		callback.onSnapshotReady(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
	}
}
