/*
 * Binds script property IDs to a KakaoMapViewofAtom control instead of the parent's map view.
 * createControl(Context) builds that control and keeps it in m_KakaoView. After that, setProperty
 * pushes a center point, marker annotations or paths into it, and getProperty reads the center
 * back as a GeoPointServer. Each property answers to two IDs, so 26 and 807 both reach the geo
 * point handler. The setters call m_KakaoView without a null check, so createControl(Context) must
 * run before any property is set.
 */
package com.bralador.pqbos.topsmartatom;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.bralador.pqbos.script.server.AnnotationServer;
import com.bralador.pqbos.script.server.GeoPointServer;
import com.bralador.pqbos.script.server.PathServer;
import com.bralador.pqbos.topsmartatom.control.KakaoMapViewofAtom;
import com.bralador.pqcore.define.StdCore;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;

import java.util.ArrayList;

public class KakaoMapView extends MapViewAtom {

    /**
     * Rebuilt on every marker set and emptied again after an array has been sent, so it holds no
     * annotations between calls.
     */
    private ArrayList<AnnotationServer> listAnnotation;
    private Context context;
    private KakaoMapViewofAtom m_KakaoView;
    /**
     * Exposed through get_strMarkers and get_strPaths. In this class they are only ever reset to
     * "", when an empty array arrives.
     */
    private String m_strMarkers = "";
    private String m_strPaths = "";
    private int m_nMapType = 2;

    @Override
    protected View createControl(Context context) {
        this.context = context;
        // Stored so that the setters, getAtomView and setEnabled all reach the same control.
        m_KakaoView = new KakaoMapViewofAtom(context, this);
        return m_KakaoView;
    }
    @Override
    protected View createControl(Context context, int nRow, int nCol) {
        this.context = context;
        // The control built here is returned but not stored, so m_KakaoView and every setter keep
        // using the control made by createControl(Context).
        return new KakaoMapViewofAtom(context, this);
    }

    @Override
    public void serialize(CArchiveX ar) throws PQSerializeException {
        super.serialize(ar);
    }

    @Override
    public int getProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) throws PQScriptException {
        // Only the geo point IDs fill pRetVal. The other known map IDs return S_OK with pRetVal
        // untouched, so they never fall through to the parent's getProperty.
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
                // Both 11 and 286 are forwarded as 286, so the two IDs set the same GDI property.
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
                // Unknown IDs return the parent's result code, while every ID handled here returns
                // S_OK.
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
        // Only a type 4 value is accepted; any other type leaves the map center unchanged.
        if (4 == pValue.getType()) {
            pGeoPoint = (GeoPointServer)pValue.toExeServer();
            if (pGeoPoint != null) {
                 m_KakaoView.setGeoPoint(pGeoPoint.getLatitude(), pGeoPoint.getLongitude());
            }
        }
    }

    private int raw_GetGeoPoint(CVariantX[] pvaArgs, CVariantX pValue) {
        // Before the control exists, pValue is left as it was, yet S_OK is still returned.
        if (m_KakaoView != null) {
            pValue.setValue(new GeoPointServer(m_objDoc,
                     m_KakaoView.getMapLatitude(), m_KakaoView.getMapLongitude()));
        }
        return StdCore.S_OK;
    }

    private void raw_SetMarkers(CVariantX[] pvaArgs, CVariantX pValue) {
        // A fresh list on every call. An array (6) goes through setKakaoMapMarker; a single
        // annotation (4) is sent alone.
        listAnnotation = new ArrayList<>();
        if (6 == pValue.getType()) {
            setKakaoMapMarker(pValue);
        } else if(4 == pValue.getType()) {
            listAnnotation.add((AnnotationServer) pValue.toExeServer());
            m_KakaoView.getMarkersString(listAnnotation);
        } else {
            // For a value that is neither an array nor a single annotation, only the fresh local
            // list is emptied and the map control is not called.
            listAnnotation.clear();
        }
    }

    private void setKakaoMapMarker(CVariantX pValue){
        AnnotationServer pAnnotation = null;

        // An empty array clears the list, resets m_strMarkers and removes the map's markers with
        // clearMarker.
        if (pValue.toArray() != null && pValue.toArray().size() == 0) {
            if( listAnnotation.size() > 0 ){
                listAnnotation.clear();
            }
            m_strMarkers = "";
            m_KakaoView.clearMarker();
        } else {
            for (int idx = 0; idx < pValue.toArray().getSize(); idx++) {
                if (pValue.toArray().getAt(idx) != null) {
                    pAnnotation = (AnnotationServer) ((CVariantX) pValue.toArray().getAt(idx)).toExeServer();
                    if (pAnnotation != null)
                        listAnnotation.add(pAnnotation);
                }
            }
            // Entries without a server are left out; the others are sent.
            if (listAnnotation.size() > 0) {
                m_KakaoView.getMarkersString(listAnnotation);
            }
        }
        // Runs after getMarkersString returns, in both branches.
        listAnnotation.clear();
    }

    private void raw_SetPath(CVariantX[] pvaArgs, CVariantX pValue) {
        ArrayList<PathServer> listPath = new ArrayList<>();
        // Type 6 is an array: an empty one clears the paths, and a non-empty one sends its
        // exe-server entries. Any other type, including a single type 4 value, clears the path and
        // m_strPaths.
        if(6 == pValue.getType()) {
            if (pValue.toArray() != null && pValue.toArray().size() == 0) {
                m_strPaths = "";
                m_KakaoView.clearPath();
            } else {
                for (int i = 0; i < pValue.toArray().getSize(); i++) {
                    // Entries are filtered with isExeServer here, whereas the marker loop checks
                    // toExeServer's result for null.
                    if (pValue.toArray().getAt(i) != null && ((CVariantX) pValue.toArray().getAt(i)).isExeServer()) {
                        PathServer atServer = (PathServer) ((CVariantX) pValue.toArray().getAt(i)).toExeServer();
                        listPath.add(atServer);
                    }
                }
                // If no entry qualifies, getPathString receives an empty list.
                m_KakaoView.getPathString(listPath);
            }
        } else {
            listPath.clear();
            m_strPaths = "";
            m_KakaoView.clearPath();
        }
    }
    private void raw_SetFindPath(CVariantX[] pvaArgs, CVariantX pValue) {
        int argc = pvaArgs.length;
        if( argc > 2 ) {
            if( 3 == pvaArgs[1].getType() ) {
                int pPropID = pvaArgs[2].getType();
            }
        }
    }

    @Override
    public boolean getScrollTypeRect(Rect rcView, int nX, int nY) {
        // A point counts as inside only if it lies within rcView.
        return rcView.contains(nX, nY);
    }

    public String get_strMarkers() {
        return m_strMarkers;
    }

    public String get_strPaths() {
        return m_strPaths;
    }

    @Override
    public void resetLayout(boolean bShowControl) {
        super.resetLayout(bShowControl);
    }

    @Override
    public View getAtomView() { return m_KakaoView; }

    @Override
    public void setEnabled(final boolean isEnable) {
        super.setEnabled(isEnable);
        // Each call replaces the listener. Returning true while disabled consumes every touch
        // before the web view sees it; returning false while enabled lets the web view handle
        // touches normally.
        m_KakaoView.getWebView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return !isEnable;
            }
        });
    }
}
