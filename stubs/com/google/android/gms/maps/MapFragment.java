/*
 * Stand-in for the Google Maps SDK (com.google.android.gms.maps, Google Play services), whose map
 * renderer cannot run here: only what GoogleMapFragment calls. The map keeps its type, camera,
 * markers and polylines and draws nothing; performMarkerClick and performInfoWindowClick call its
 * listeners as a tap on the map would.
 */
package com.google.android.gms.maps;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/** The map's fragment: a plain labelled area; the map goes to its callbacks once it is attached. */
public class MapFragment extends Fragment
{
	private final GoogleMap m_objMap = new GoogleMap();
	private final ArrayList<OnMapReadyCallback> m_alCallbacks = new ArrayList<>();
	private boolean m_bCreated = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		TextView wndMap = new TextView(inflater.getContext());
		wndMap.setText("MAP");
		wndMap.setGravity(Gravity.CENTER);
		wndMap.setTextColor(Color.DKGRAY);
		wndMap.setBackgroundColor(Color.rgb(200, 230, 201));
		return wndMap;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		m_bCreated = true;
		for (OnMapReadyCallback callback : m_alCallbacks)
			callback.onMapReady(m_objMap);
		m_alCallbacks.clear();
	}

	public void getMapAsync(OnMapReadyCallback callback)
	{
		if (m_bCreated)
			callback.onMapReady(m_objMap);
		else
			m_alCallbacks.add(callback);
	}
}
