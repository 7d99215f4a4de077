/*
 * Places a GoogleMapFragment inside this view and passes the map atom's calls on to it. The
 * constructor gives the view a generated id and adds the fragment into it through the activity's
 * fragment manager. Camera moves, paths, zoom and the camera reads need getGoogleMap(): while it
 * is null they do nothing or return 0. Marker adding and clearing go to the fragment either way.
 */
package com.bralador.pqbos.topsmartatom.control.gmap;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.bralador.pqbos.R;
import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.topsmartatom.MapViewAtom;
import com.bralador.pqbos.topsmartatom.control.MapViewOfAtom;
import com.bralador.pqbos.topsmartatom.control.common.MapPath;
import com.google.android.gms.maps.GoogleMap;

import java.util.ArrayList;

/**
 * The Google map control: it holds a GoogleMapFragment, and the atom's calls become the
 * fragment's camera, marker and path calls.
 */
public class GMapV2ViewofAtom extends MapViewOfAtom
{
	private final GoogleMapFragment m_objFragment;

	public GMapV2ViewofAtom(Context context, MapViewAtom objAtom)
	{
		super(context);
		// The id has to exist before the transaction, since add() puts the fragment into the
		// container with this id; the context must be an Activity for the cast.
		setId(View.generateViewId());
		m_objFragment = new GoogleMapFragment(context, objAtom);
		((Activity) context).getFragmentManager().beginTransaction().add(getId(), m_objFragment).commit();
	}

	@Override
	public void setLandStyle(Attrib objAttrib)
	{
	}

	@Override
	public void setSyncLandStyle()
	{
		// The style is set here, not in setLandStyle: a normal map at zoom 15.
		m_objFragment.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		m_objFragment.setCameraZoom(15f);
	}

	private GoogleMap getMap()
	{
		return m_objFragment.getGoogleMap();
	}

	@Override
	public void setGeoPoint(double dLatitude, double dLongitude)
	{
		if (getMap() != null)
			m_objFragment.setCameraMove(dLatitude, dLongitude);
	}

	@Override
	public double getMapLatitude()
	{
		// Reads the camera target; the value is 0 until the map exists.
		return getMap() == null ? 0 : getMap().getCameraPosition().target.latitude;
	}

	@Override
	public double getMapLongitude()
	{
		return getMap() == null ? 0 : getMap().getCameraPosition().target.longitude;
	}

	@Override
	public void clearMarkers()
	{
		m_objFragment.clearMarkers();
	}

	/**
	 * The icon file (in the project's folder) or the marker drawable.
	 */
	@Override
	public void setMarkers(double dLongitude, double dLatitude, String strTitle, String strFormPath, String strIcon, String strParameter)
	{
		// A null, empty or undecodable icon path falls back to the bundled map_marker drawable.
		Bitmap objIcon = strIcon == null || strIcon.isEmpty() ? null : BitmapFactory.decodeFile(strIcon);
		if (objIcon == null)
			objIcon = BitmapFactory.decodeResource(getResources(), R.drawable.map_marker);
		// The fragment takes latitude first, the reverse of this method's parameters; a null form
		// path or parameter is passed as "".
		m_objFragment.addMarker(dLatitude, dLongitude, objIcon, strTitle, strFormPath == null ? "" : strFormPath, strParameter == null ? "" : strParameter);
	}

	@Override
	public void setPath(ArrayList<MapPath> alPath)
	{
		if (getMap() != null)
			m_objFragment.setPalyLine(alPath);
	}

	/**
	 * A double tap zooms in one step.
	 */
	@Override
	public void onDobleTap()
	{
		// One step up from the current zoom, e.g. 15 becomes 16.
		if (getMap() != null)
			m_objFragment.setCameraZoom(getMap().getCameraPosition().zoom + 1);
	}

	/**
	 * A single tap changes nothing on the map.
	 */
	@Override
	public void onTap()
	{
	}

	public GoogleMapFragment getFragment()
	{
		return m_objFragment;
	}
}
