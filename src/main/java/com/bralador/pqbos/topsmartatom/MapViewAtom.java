/*
 * Exposes a map as a scriptable Label atom. createControl reads the map type from the document's
 * environment info and builds a GMapV2ViewofAtom, which is kept in m_wndMapView for the property
 * handlers and tap forwarding. getProperty and setProperty map pairs of IDs to the geo point,
 * markers and paths, and action sends 29/829 to setProperty and every other ID to getProperty.
 * Marker arrays are handled by setGMapMarker unless the stored map type is 1, in which case
 * setNaverMapMarker handles them. Path arrays become MapPath lists, keeping only points whose
 * coordinates are both positive.
 */
package com.bralador.pqbos.topsmartatom;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.bralador.pqbos.script.server.AnnotationServer;
import com.bralador.pqbos.script.server.GeoPointServer;
import com.bralador.pqbos.script.server.PathServer;
import com.bralador.pqbos.topatom.Label;
import com.bralador.pqbos.topatom.ScrollType;
import com.bralador.pqbos.topsmartatom.control.MapViewOfAtom;
import com.bralador.pqbos.topsmartatom.control.common.MapPath;
import com.bralador.pqbos.topsmartatom.control.gmap.GMapV2ViewofAtom;
import com.bralador.pqcore.define.StdCore;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;

import java.util.ArrayList;

public class MapViewAtom extends Label implements ScrollType {

    /**
     * Set only by createControl(Context). It is null until then, and the setters, the tap handlers
     * and getAtomView all rely on it.
     */
    private MapViewOfAtom m_wndMapView;
    /**
     * Captured when a control is created. The value 1 routes marker arrays to setNaverMapMarker;
     * any other value routes them to setGMapMarker.
     */
    private int m_nMapType = 0;

    @Override
    public void serialize(CArchiveX ar) throws PQSerializeException {
        super.serialize(ar);
    }

    protected View createControl(Context context) {
        // The map type is read at creation time, so marker handling follows the environment as it
        // was when the control was built.
        m_nMapType = getDocument().getEnvironmentInfo().getMapType();
        m_wndMapView = new GMapV2ViewofAtom(context, this);
        m_wndMapView.setLandStyle(getAttrib());
        return m_wndMapView;
    }

    protected View createControl(Context context, int nRow, int nCol) {
        m_nMapType = getDocument().getEnvironmentInfo().getMapType();
        // This view is returned but not stored, so m_wndMapView is left unchanged, although
        // m_nMapType is still refreshed.
        GMapV2ViewofAtom mapView = new GMapV2ViewofAtom(context, this);
        mapView.setLandStyle(getAttrib());
        return mapView;
    }

    public void setLandStyle() {
        // Does nothing before createControl(Context) has run.
        if(m_wndMapView != null){
            m_wndMapView.setSyncLandStyle();
        }
    }

    @Override
    public void resetLayout(boolean bShowControl){
        super.resetLayout(bShowControl);
    }

    @Override
    public int getProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) throws PQScriptException {
        // Of these IDs, only the geo point writes pRetVal. The other listed IDs return S_OK so
        // that the parent never handles them.
        switch (wNameID) {
            case 26:
            case 807:
                return raw_GetGeoPoint(pvaArgs, pRetVal);
            case 25:
            case 806:
                return StdCore.S_OK;
            case 27:
            case 808:
                return StdCore.S_OK;
            case 28:
            case 826:
                return StdCore.S_OK;
            case 29:
            case 829:
                return StdCore.S_OK;
        }
        return super.getProperty(wNameID, pvaArgs, pRetVal);
    }

    @Override
    public int setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pValue) throws PQScriptException {
        switch (wNameID) {
            case 11:
            case 286:
                // Both IDs are forwarded as 286.
                set_GdiProperty(286, pvaArgs, pValue);
                break;
            case 25:
            case 806:
                break;
            case 26:
            case 807:
                raw_SetGeoPoint(pvaArgs, pValue);
                break;
            case 27:
            case 808:
                raw_SetMarkers(pvaArgs, pValue);
                break;
            case 28:
            case 826:
                raw_SetPath(pvaArgs, pValue);
                break;
            case 29:
            case 829:
                raw_SetFindPath(pvaArgs, pValue);
                break;
            default:
                return super.setProperty(wNameID, pvaArgs, pValue);
        }
        return StdCore.S_OK;
    }

    @Override
    public int action(int wNameID, CVariantX[] pvaArgs, CVariantX pValue) throws PQScriptException {
        // only the find-path IDs are handled as setters, everything else as getters
        switch (wNameID) {
            case 29:
            case 829:
                return setProperty(wNameID, pvaArgs, pValue);
            default:
                return getProperty(wNameID, pvaArgs, pValue);
        }
    }

    private void raw_SetGeoPoint(CVariantX[] pvaArgs, CVariantX pValue) {
        GeoPointServer pGeoPoint;
        // Values of any type other than 4 are ignored.
        if (4 == pValue.getType()) {
            pGeoPoint = (GeoPointServer)pValue.toExeServer();
            if (pGeoPoint != null) {
                m_wndMapView.setGeoPoint(pGeoPoint.getLatitude(), pGeoPoint.getLongitude());
            }
        }
    }

    private int raw_GetGeoPoint(CVariantX[] pvaArgs, CVariantX pValue) {
        // If no control exists yet, S_OK is returned with pValue unchanged.
        if ( m_wndMapView != null ) {
            pValue.setValue(new GeoPointServer(m_objDoc,
                    m_wndMapView.getMapLatitude(), m_wndMapView.getMapLongitude()));
        }

        return StdCore.S_OK;
    }

    private void raw_SetMarkers(CVariantX[] pvaArgs, CVariantX pValue) {
        if (6 == pValue.getType()) {
            // clearMarkers runs only for an empty array. A non-empty array goes straight to the
            // chosen marker routine.
            if( pValue.toArray().getSize() == 0 ){
                m_wndMapView.clearMarkers();
            }
            if(m_nMapType != 1){
                setGMapMarker(pValue);
            } else {
                setNaverMapMarker(pValue);
            }
        } else if (4 == pValue.getType()) {
            // Single annotation: getMakerLoc index 0 is passed as the first (lon) argument and
            // index 1 as lat. getMarkerData indices 0 to 3 supply the title, form path, icon and
            // parameter.
            AnnotationServer pat = (AnnotationServer) pValue.toExeServer();
            double lon = pat.getMakerLoc().get(0);
            double lat = pat.getMakerLoc().get(1);

            String strTitle = pat.getMarkerData().get(0);
            String strFormPath = pat.getMarkerData().get(1);
            String strIcon = pat.getMarkerData().get(2);
            String strParameter = pat.getMarkerData().get(3);

            m_wndMapView.setMarkers(lon, lat, strTitle, strFormPath, strIcon, strParameter);
        } else {
            // Any type other than 6 or 4 clears the markers.
            m_wndMapView.clearMarkers();
        }
    }

    public void setGMapMarker(CVariantX pValue) {
        AnnotationServer pat;
        // Each non-null entry whose exe server is non-null adds one marker through setMarkers;
        // null entries are skipped without stopping the loop.
        for (int idx = 0; idx < pValue.toArray().getSize(); idx++) {
            if (pValue.toArray().getAt(idx) != null) {
                pat = (AnnotationServer) ((CVariantX) pValue.toArray().getAt(idx)).toExeServer();
                if (pat != null) {
                    double lon = pat.getMakerLoc().get(0);
                    double lat = pat.getMakerLoc().get(1);

                    String strTitle = pat.getMarkerData().get(0);
                    String strFormPath = pat.getMarkerData().get(1);
                    String strIcon = pat.getMarkerData().get(2);
                    String strParameter = pat.getMarkerData().get(3);

                    m_wndMapView.setMarkers(lon, lat, strTitle, strFormPath, strIcon, strParameter);
                }
            }
        }
    }
    private void setNaverMapMarker(CVariantX pValue) {
        AnnotationServer pat;
        // Only arrays with fewer than two entries are read. With three annotations, for example,
        // no marker is set.
        if( pValue.toArray().getSize() < 2 ) {
            if( pValue.toArray().getAt(0) != null ) {
                pat = (AnnotationServer) ((CVariantX) pValue.toArray().getAt(0)).toExeServer();
                if (pat != null) {
                    double lon = pat.getMakerLoc().get(0);
                    double lat = pat.getMakerLoc().get(1);

                    String strTitle = pat.getMarkerData().get(0);
                    String strFormPath = pat.getMarkerData().get(1);
                    String strIcon = pat.getMarkerData().get(2);
                    String strParameter = pat.getMarkerData().get(3);

                    m_wndMapView.setMarkers(lon, lat, strTitle, strFormPath, strIcon, strParameter);
                }
            }
        }
    }

    private void raw_SetPath(CVariantX[] pvaArgs, CVariantX pValue) {
        PathServer atServer;
        if(6 == pValue.getType()) {
            // An empty array sends an empty path list, which clears the path.
            ArrayList<MapPath> pathList = new ArrayList<>();
            // If the array is empty, the loop adds nothing and setPath receives an empty list.
            for (int i = 0; i < pValue.toArray().getSize(); i++) {

                if (pValue.toArray().getAt(i) != null) {
                    atServer = (PathServer) ((CVariantX) pValue.toArray().getAt(i)).toExeServer();
                    if( atServer != null ) {
                        // Here getMakerLoc index 0 is read as latitude and index 1 as longitude.
                        double Latitude = atServer.getMakerLoc().get(0);
                        double Longitude = atServer.getMakerLoc().get(1);
                        // Both coordinates must be strictly positive. For example, (37.5, 127.0)
                        // is kept, while (0, 127.0) or (-33.9, 151.2) is dropped.
                        if ((Latitude > 0) && (Longitude > 0)) {
                            pathList.add(new MapPath(Latitude, Longitude));
                        }
                    }
                }
            }
            m_wndMapView.setPath(pathList);
        } else if (4 != pValue.getType()) {
            m_wndMapView.setPath(new ArrayList<MapPath>());
        }
    }
    private void raw_SetFindPath(CVariantX[] pvaArgs, CVariantX pValue) {
        int argc = pvaArgs.length;
        if (argc > 2) {
            if (3 == pvaArgs[1].getType()) {
                int pPropID = pvaArgs[2].getType();
            }
        }
    }
    /**
     * Forwards the double tap to the map control, which must already exist.
     */
    public void onDobleTapProc() {
        m_wndMapView.onDobleTap();
    }
    public void onTapProc() {
        m_wndMapView.onTap();
    }

    @Override
    public View getAtomView() { return m_wndMapView; }

    /**
     * A point counts as inside only if it lies within rcView.
     */
    public boolean getScrollTypeRect(Rect rcView, int nX, int nY) {
        return rcView.contains(nX, nY);
    }
}
