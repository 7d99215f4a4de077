/*
 * Binds a script-driven map atom to a map view control. createControl reads the map type from the
 * document's environment and always builds a GMapV2ViewofAtom; the stored map type then only
 * chooses how marker arrays are applied. Script property reads, writes and actions arrive as
 * numeric IDs and are routed to raw_ helpers, which unpack CVariantX values into geo points,
 * markers or path points and forward them to m_wndMapView. Only the view made by
 * createControl(Context) is kept, so the setters, tap handlers and getAtomView need it to have run
 * first.
 */
package com.bralador.pqbos.topsmartatom;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.bralador.pqbos.script.server.AnnotationServer;
import com.bralador.pqbos.script.server.GeoPointServer;
import com.bralador.pqbos.script.server.PathServer;
import com.bralador.pqbos.topsmartatom.control.MapViewOfAtom;
import com.bralador.pqbos.topsmartatom.control.common.MapPath;
import com.bralador.pqbos.topsmartatom.control.gmap.GMapV2ViewofAtom;
import com.bralador.pqcore.define.StdCore;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;

import java.util.ArrayList;

public class GoogleMapView extends MapViewAtom
{
	private MapViewOfAtom	m_wndMapView;
	/**
	 * Compared against 1 in raw_SetMarkers to pick setNaverMapMarker over setGMapMarker.
	 */
	private int            	m_nMapType = 0;

	public GoogleMapView()
	{

	}

	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		super.serialize(ar);
	}

	@Override
	protected View createControl(Context context)
	{
		m_nMapType = getDocument().getEnvironmentInfo().getMapType();

   		m_wndMapView = new GMapV2ViewofAtom(context, this);

		m_wndMapView.setLandStyle(getAttrib());

		return (View)m_wndMapView;
	}

	@Override
	protected View createControl(Context context, int nRow, int nCol)
	{
		View wndView;

		m_nMapType = getDocument().getEnvironmentInfo().getMapType();

		// This per-cell view is not stored in m_wndMapView, so later property writes and
		// setLandStyle do not reach it.
		wndView = new GMapV2ViewofAtom(context, this);

   		((GMapV2ViewofAtom)wndView).setLandStyle(getAttrib());

		return wndView;
	}

	public void setLandStyle()
	{
		if (m_wndMapView != null)
			m_wndMapView.setSyncLandStyle();
	}

	@Override
	public int getProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal)
	{
		int nRet = StdCore.S_OK;

		// IDs 26 and 807 both return the view's current latitude and longitude as a new
		// GeoPointServer; every other ID reports E_NOT_DEF_PROPERTY.
		switch (wNameID)
		{
			case 26:
			case 807:
			{
				nRet = raw_GetGeoPoint(pvaArgs, pRetVal);
				break;
			}
			default:
                nRet = StdCore.E_NOT_DEF_PROPERTY;
                break;
		}

		return nRet;
	}

	public int setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pValue)
	{
		int nRet = StdCore.S_OK;

		// Pairs of IDs map to the same helper; 25 and 806 are accepted and ignored while still
		// returning S_OK, and 11 is forwarded to set_GdiProperty as 286.
		switch (wNameID)
		{
			case 25: 
				break;

			case 26: 
				raw_SetGeoPoint(pvaArgs, pValue);
				break;
		
			case 806: 
				break;

			case 29:
			case 829: //FindPath
				raw_SetFindPath(pvaArgs, pValue);
				break;

			case 807: //GeoPoint
				raw_SetGeoPoint(pvaArgs, pValue);
				break;

			case 808:
			case 27: // Marker
				raw_SetMarkers(pvaArgs, pValue);
				break;

			case 826: // Path
			case 28: // Path
				raw_SetPath(pvaArgs, pValue);
				break;

			case 11:
			case 286:
				set_GdiProperty(286, pvaArgs, pValue);
				break;

			default:
                nRet = StdCore.E_NOT_DEF_PROPERTY;
                break;
		}

		return nRet;
	}

	public int action(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal)
	{
		int nRet = StdCore.S_OK;

		// 29 and 829 are writes, so pRetVal is passed as the value to set; every other ID, 26 and
		// 807 included, is treated as a read through getProperty.
		switch(wPropID)
		{
			case 29:
			case 829: 
			{
				nRet = setProperty(wPropID, pvaArgs, pRetVal);
				break;
			}
			default: nRet = getProperty(wPropID, pvaArgs, pRetVal);
		}
		
		return nRet;
	}
		
	private void raw_SetGeoPoint(CVariantX[] pvaArgs, CVariantX pValue)
	{
		// Only a type-4 value, read as a single server object, moves the map; other types are
		// ignored.
		if(4 == pValue.getType())
		{
			GeoPointServer geoPoint = (GeoPointServer)pValue.toExeServer();
			
			if (geoPoint != null)
				m_wndMapView.setGeoPoint(geoPoint.getLatitude(), geoPoint.getLongitude());
		}
	}

	private int raw_GetGeoPoint(CVariantX[] pvaArgs, CVariantX pValue)
	{
		// Without a view, pValue is left untouched, yet S_OK is still returned.
		if (m_wndMapView != null)
			pValue.setValue(new GeoPointServer(m_objDoc, 
				m_wndMapView.getMapLatitude(), m_wndMapView.getMapLongitude()));

		return StdCore.S_OK;
	}
						
	private void raw_SetMarkers(CVariantX[] pvaArgs, CVariantX pValue)
	{
		if(6 == pValue.getType())
		{

			// Existing markers are cleared only for an empty array; a non-empty one is passed on
			// without clearing first.
			if ((pValue.toArray()).getSize() == 0)
				m_wndMapView.clearMarkers();

			// With map type 1 the array goes to setNaverMapMarker, which applies at most the first
			// entry; any other type applies every entry.
			if(m_nMapType != 1)
				setGMapMarker(pValue);
			else
				setNaverMapMarker(pValue);

		}
		else if(4 == pValue.getType())
		{
			AnnotationServer coord = (AnnotationServer) pValue.toExeServer();

			// Location index 0 is x and index 1 is y. Marker data is ordered as title, form path,
			// icon, parameter.
			double x1 = coord.getMakerLoc().get(0);
			double y1 = coord.getMakerLoc().get(1);

			String strTitle = coord.getMarkerData().get(0);
			String strFormPath = coord.getMarkerData().get(1);
			String strIcon = coord.getMarkerData().get(2);
			String strParameter = coord.getMarkerData().get(3);

			m_wndMapView.setMarkers(x1, y1, strTitle, strFormPath, strIcon, strParameter);
		}
		else
		{
			// Any type other than an array or a single object clears the markers.
			m_wndMapView.clearMarkers();
		}
	}

	public void setGMapMarker(CVariantX pValue)
	{
		// Null entries, and entries whose server object is null, are skipped rather than stopping
		// the loop.
		for(int i=0;i< pValue.toArray().getSize();i++)
		{
			if (pValue.toArray().getAt(i) != null)
			{
				AnnotationServer coord = (AnnotationServer) ((CVariantX)pValue.toArray().getAt(i)).toExeServer();
				if (coord != null)
				{
					double x = coord.getMakerLoc().get(0);
					double y = coord.getMakerLoc().get(1);
					String strTitle = coord.getMarkerData().get(0);
					String strFormPath = coord.getMarkerData().get(1);
					String strIcon = coord.getMarkerData().get(2);
					String strParameter = coord.getMarkerData().get(3);
					m_wndMapView.setMarkers(x, y, strTitle, strFormPath, strIcon, strParameter);
				}
			}
		}
	}

	private void setNaverMapMarker(CVariantX pValue)
	{
		// Acts only on arrays of fewer than two entries whose first entry is not null.
		if (pValue.toArray().getSize() < 2 && pValue.toArray().getAt(0) != null)
		{
			AnnotationServer coord = (AnnotationServer) ((CVariantX)pValue.toArray().getAt(0)).toExeServer();
			if (coord != null)
			{
				double x1 = coord.getMakerLoc().get(0);
				double y1 = coord.getMakerLoc().get(1);
				String strTitle = coord.getMarkerData().get(0);
				String strFormPath = coord.getMarkerData().get(1);
				String strIcon = coord.getMarkerData().get(2);
				String strParameter = coord.getMarkerData().get(3);

				m_wndMapView.setMarkers(x1,y1,strTitle,strFormPath,strIcon,strParameter);
			}
		}
	}

	private void raw_SetPath(CVariantX[] pvaArgs, CVariantX pValue)
	{
		// An array value is turned into a list of path points and sent in one setPath call; an
		// empty array also clears the markers first and then sends an empty list.
		if(6 == pValue.getType())
		{
			if ((pValue.toArray()).getSize() == 0)
				m_wndMapView.clearMarkers();

			ArrayList<MapPath> aPath = new ArrayList<MapPath>();

			for(int i=0;i< pValue.toArray().getSize();i++)
			{
				if (pValue.toArray().getAt(i) != null)
				{
					PathServer coord = (PathServer) ((CVariantX)pValue.toArray().getAt(i)).toExeServer();
					if (coord != null)
					{
						double x = coord.getMakerLoc().get(0);
						double y = coord.getMakerLoc().get(1);

						// Points with a zero or negative coordinate are dropped: (37.5, 127.0) is
						// kept, (0.0, 127.0) is not.
						if(!(x <= 0) && !(y <= 0))
							aPath.add(new MapPath(x, y));
					}
				}
			}

			m_wndMapView.setPath(aPath);
		}
		else if(4 != pValue.getType())
		{
			// A single-object value (type 4) leaves the map as it is; any other non-array type
			// clears the markers.
			m_wndMapView.clearMarkers();
		}

	}

	private void raw_SetFindPath(CVariantX[] pvaArgs, CVariantX pValue)
	{
		if ((pvaArgs.length > 2) && (3 == pvaArgs[1].getType()))
		{
			pvaArgs[2].getType();
		}
	}

	/**
	 * Tap events are passed straight to the map view, which must already exist.
	 */
	public void onDobleTapProc()
	{
		m_wndMapView.onDobleTap();
	}

	public void onTapProc()
	{
		m_wndMapView.onTap();
	}

	public void resetLayout(boolean bShowControl)
	{
		super.resetLayout(bShowControl);
	}

	public View getAtomView()
	{
		return (View)m_wndMapView;
	}

	public boolean getScrollTypeRect(Rect rcView, int nX, int nY)
	{
		// The hit test is a plain Rect.contains check, which includes the left and top edges but
		// not the right and bottom ones.
		return rcView.contains(nX, nY);
	}
}
