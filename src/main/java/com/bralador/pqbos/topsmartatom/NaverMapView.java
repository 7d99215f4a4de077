/*
 * Wraps a map view control as a scriptable atom. Script property IDs arrive through action,
 * getProperty and setProperty, and the setters turn CVariantX values into geo points, marker
 * annotations and paths that are passed to the NaverMapViewofAtom held in m_naverView. Reads of
 * the geo point build a new GeoPointServer from the view's map coordinates. Apart from
 * raw_GetGeoPoint, which checks for null, the methods that touch m_naverView need
 * createControl(Context) to have run first, since only that overload stores the view.
 */
package com.bralador.pqbos.topsmartatom;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.bralador.pqbos.script.server.AnnotationServer;
import com.bralador.pqbos.script.server.GeoPointServer;
import com.bralador.pqbos.script.server.PathServer;
import com.bralador.pqbos.topsmartatom.control.NaverMapViewofAtom;
import com.bralador.pqcore.define.StdCore;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;

import java.util.ArrayList;

public class NaverMapView extends MapViewAtom{

    private NaverMapViewofAtom m_naverView;
    private Context context;
    private String m_strMarkers = "";
    private String m_strPaths = "";
    /**
     * Replaced with a new list on each marker set call, so annotations never carry over from one
     * call to the next.
     */
    private ArrayList<AnnotationServer> listAnnotation;


    @Override
    protected View createControl(Context context) {
        this.context = context;
        m_naverView = new NaverMapViewofAtom(context,this);
        return m_naverView;
    }

    /**
     * The row/column view is returned without being stored in m_naverView, so marker, path and
     * geo-point calls keep acting on the view from the single-argument overload.
     */
    @Override
    protected View createControl(Context context, int row, int col) {
        this.context = context;
        return new NaverMapViewofAtom(context,this);
    }

    @Override
    public void serialize(CArchiveX ar) throws PQSerializeException {

        super.serialize(ar);
    }

    @Override
    public int action(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal)
            throws PQScriptException {
        // IDs 29 and 829 are routed to setProperty as a write; every other action ID is treated as
        // a property read.
        switch (wPropID) {
            case 29:
            case 829:
                return setProperty(wPropID, pvaArgs, pRetVal);
            default:
                return getProperty(wPropID, pvaArgs, pRetVal);
        }
    }

    @Override
    public int getProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal)
            throws PQScriptException {
        switch (wNameID) {
            // These IDs, and the others below that return S_OK directly, are accepted without
            // writing anything into pRetVal.
            case 29:
            case 829:
                return StdCore.S_OK;
            case 826:
                return StdCore.S_OK;
            // Both 807 and its short form 26 return the current map position.
            case 807:
                return raw_GetGeoPoint(pvaArgs, pRetVal);
            case 26:
                return raw_GetGeoPoint(pvaArgs, pRetVal);
            case 25:
            case 27:
            case 28:
            case 806:
            case 808:
                return StdCore.S_OK;
            default:
                return super.getProperty(wNameID, pvaArgs, pRetVal);

        }
    }

    @Override
    public int setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pValue) throws PQScriptException {
        switch (wNameID) {
            // The result of set_GdiProperty is dropped, so both 11 and 286 report S_OK whatever
            // the helper returns.
            case 11:
            case 286:
                set_GdiProperty(286, pvaArgs, pValue);
                return StdCore.S_OK;
            // Accepted and ignored.
            case 25:
            case 806:
                return StdCore.S_OK;
            case 26:
                raw_SetGeoPoint(pvaArgs, pValue);
                return StdCore.S_OK;
            case 807:
                raw_SetGeoPoint(pvaArgs, pValue);
                return StdCore.S_OK;
            case 27:
            case 808:
                raw_SetMarkers(pvaArgs,pValue);
                return StdCore.S_OK;
            case 29:
            case 829:
                raw_SetFindPath(pvaArgs,pValue);
                return StdCore.S_OK;
            case 28:
            case 826:
                raw_SetPath(pvaArgs,pValue);
                return StdCore.S_OK;
            default:
                return super.setProperty(wNameID, pvaArgs, pValue);

        }
    }

    private void raw_SetGeoPoint(CVariantX[] pvaArgs, CVariantX pValue) {
        // Only type 4 values, a single server object, are used; any other type leaves the position
        // as it was, and a null server is skipped too.
        if(4 == pValue.getType()){
            GeoPointServer geo = (GeoPointServer) pValue.toExeServer();

            if(geo != null){
                m_naverView.setGeoPoint(geo.getLatitude(), geo.getLongitude());
            }
        }
    }

    private int raw_GetGeoPoint(CVariantX[] pvaArgs, CVariantX pValue) {
        // When the view has not been created yet, pValue is left untouched but S_OK is still
        // returned.
        if(m_naverView != null){
            pValue.setValue(new GeoPointServer(m_objDoc, m_naverView.getMapLatitude(),
                    m_naverView.getMapLongitude()));
        }

        return StdCore.S_OK;
    }

    /**
     * An array (6) goes through setNaverMapMarker; a single annotation (4) is sent alone. Any other
     * type leaves the markers on the map as they were.
     */
    private void raw_SetMarkers(CVariantX[] pvaArgs, CVariantX pValue){
        listAnnotation = new ArrayList<AnnotationServer>();

        if(6 == pValue.getType()){
            setNaverMapMarker(pValue);
        }else if(4 == pValue.getType()){
            listAnnotation.add((AnnotationServer) pValue.toExeServer());
            m_naverView.getMarkersString(listAnnotation);
        }else{
            listAnnotation.clear();
        }
    }

    private void setNaverMapMarker(CVariantX pValue){
        // An empty array clears both the cached marker string and the markers on the view;
        // anything else is walked element by element.
        if(pValue.toArray() != null && pValue.toArray().size() == 0){

            m_strMarkers = "";
            m_naverView.clearMarker();
        }else{
            AnnotationServer annotation = null;
            int nSize = pValue.toArray().getSize();

            for (int i=0; i<nSize; ++i) {
                CVariantX vaTmp = (CVariantX) pValue.toArray().getAt(i);

                // A null element is skipped rather than ending the loop, so later elements are
                // still read.
                if (vaTmp == null){
                    continue;
                }

                annotation = (AnnotationServer) vaTmp.toExeServer();
                if(annotation != null)
                    listAnnotation.add(annotation);
            }

            // Elements without a server are left out; the others are sent.
            if(listAnnotation.size() != 0){
                m_naverView.getMarkersString(listAnnotation);
            }
        }

        // Emptied after each call so the next set starts from no annotations.
        listAnnotation.clear();
    }

    private void raw_SetPath(CVariantX[] pvaArgs, CVariantX pValue) {
        ArrayList<PathServer> listPath = new ArrayList<PathServer>();
        // A non-array value clears the paths, the same as an empty array does.
        if(6 == pValue.getType()){
            if(pValue.toArray() != null && pValue.toArray().size() == 0){
                m_strPaths = "";
                m_naverView.clearPath();
            }else{
                int nSize = pValue.toArray().getSize();

                for(int i = 0; i < nSize; i++){
                    CVariantX vaTmp = (CVariantX)pValue.toArray().getAt(i);

                    // Only elements that hold a server object are cast to PathServer; unlike
                    // markers, the list is sent even if every element was skipped, so an array of
                    // two plain values sends an empty list.
                    if(vaTmp != null && vaTmp.isExeServer()){
                        listPath.add((PathServer)vaTmp.toExeServer());
                    }
                }

                m_naverView.getPathString(listPath);
            }
        }else {
            listPath.clear();
            m_strPaths = "";
            m_naverView.clearPath();
        }
    }

    private void raw_SetFindPath(CVariantX[] pvaArgs, CVariantX pValue) {
        if(pvaArgs.length > 2){
            if(3 == pvaArgs[1].getType()){
                pvaArgs[2].getType();
            }
        }
    }

    @Override
    public boolean getScrollTypeRect(Rect rcView, int x, int y) {
        // Rect.contains counts the left and top edges but not the right and bottom, so for a rect
        // (0,0,100,100) the point (99,50) is inside and (100,50) is not.
        return rcView.contains(x, y);
    }

    public String get_strMarkers() {
        return m_strMarkers;
    }

    public String get_strPaths() {
        return m_strPaths;
    }

    @Override
    public void resetLayout(boolean bRedraw) {
        super.resetLayout(bRedraw);
    }

    @Override
    public View getAtomView() {
        return m_naverView;
    }

    @Override
    public void setEnabled(final boolean isEnable) {
        super.setEnabled(isEnable);

        // Each call replaces the previous listener. Returning true consumes the touch, so a
        // disabled map ignores gestures while an enabled one passes them on to the WebView.
        m_naverView.getWebView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return !isEnable;
            }
        });
    }
}
