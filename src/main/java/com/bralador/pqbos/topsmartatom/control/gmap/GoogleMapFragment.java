/*
 * Hosts a Google map inside a fragment and connects it to a MapViewAtom's document. onCreateView
 * inflates the layout and asks the child MapFragment for the map asynchronously. onMapReady then
 * stores the map, installs info window handling, creates the marker table and runs a document
 * script 1.5 seconds later. Markers added through addMarker are keyed by the map's marker id in
 * mMarkerList, and each entry supplies both the info window view and the form path and parameter
 * used when the marker or its window is tapped. Most map operations return silently until
 * onMapReady has set m_googleMap.
 */
package com.bralador.pqbos.topsmartatom.control.gmap;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.bralador.pqbos.R;
import com.bralador.pqbos.model.ModelEvent;
import com.bralador.pqbos.model.ModelEventType;
import com.bralador.pqbos.topsmartatom.MapViewAtom;
import com.bralador.pqbos.topsmartatom.control.common.MapPath;
import com.bralador.pqbos.topsmartatom.control.gmap.data.GMapMarkerData;
import com.bralador.pqcore.define.EVS_TYPE;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;

public class GoogleMapFragment extends Fragment implements GoogleMap.OnInfoWindowClickListener,
OnMapReadyCallback,GoogleMap.OnMarkerClickListener
{
    public static final String TAG = "GoogleMapFragment";

    /**
     * Source of the document used to open forms, run scripts and fire model events; it is null
     * after the no-argument constructor, and the ready-time and info-window paths check for that.
     */
    private MapViewAtom objMapViewAtom;
    private InfoWindow mInfoWindow;     // 마커의 정보창 표시
    /**
     * Maps a map marker id to that marker's form path, parameter and info window view; it is
     * created in onMapReady or lazily by isMarkerList, and emptied by clearMarkers.
     */
    private HashMap<String, GMapMarkerData> mMarkerList;

    View m_view;
    private GoogleMap m_googleMap;
    private Context m_objContext;
    /**
     * Last snapshot delivered by CaptureMapScreen and returned by GetMapBitmap; it is null until a
     * snapshot arrives.
     */
    private Bitmap m_Bitmap;

    /**
     * Set by SetFireModelEventArgument and sent with the capture event.
     */
    private String strType = "";
    private String strPath = "";

    // 지도상 마커
    private Marker m_marker;

    /**
     * Last zoom passed to setCameraZoom while the map existed; it starts at 15.
     */
    private float m_fZoom = 15.0f;

    /**
     * Polylines drawn by setPalyLine, kept so that an empty path can remove each one from the map.
     */
    ArrayList<Polyline> polylines = new ArrayList<>();


    public GoogleMapFragment() {
        // Required empty public constructor
    }


    /**
     * Only this constructor sets the document source and the context used for toasts and balloon
     * views.
     */
    public GoogleMapFragment(Context in_coetext, MapViewAtom mapViewAtom)
    {
        objMapViewAtom = mapViewAtom;
        this.m_objContext = in_coetext;
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        try
        {
            // Inflate the layout for this fragment
            m_view = inflater.inflate(R.layout.fragment_google_map, null);
        }
        catch (InflateException e)
        {
            /* map is already there, just return view as it is */
            e.printStackTrace();
        }

        if(m_view != null)
        {
            try {
                // The map fragment is a child declared in the inflated layout, and getMapAsync
                // calls onMapReady once the map is available; any failure, including a missing
                // child, is only logged.
                MapFragment m_mapFragment = (MapFragment)getChildFragmentManager().findFragmentById(R.id.gmap);

                m_mapFragment.getMapAsync(this);
            }
            catch (Exception e){
                Log.e(TAG, e.getMessage());
            }
        }
        return m_view;
    }

    // 맵이 준비되었을 때 호출
    @Override
    public void onMapReady(final GoogleMap googleMap)
    {
        m_googleMap = googleMap;
        // 지도 로딩이후 클릭 리스너 등록

        m_googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener()
        {
            @Override
            public void onInfoWindowClick(Marker marker)
            {
                if(objMapViewAtom == null || objMapViewAtom.getDocument() == null)
                    return;

                if( mMarkerList != null &&  mMarkerList.size() != 0)
                {
                    final GMapMarkerData markerData = mMarkerList.get(marker.getId());

                    if(markerData != null)
                    {
                        objMapViewAtom.getDocument().openMapChildForm(markerData.getStrFormPath(),markerData.getStrParameter());
                    }
                    else
                    {
                        // 마커 데이터가 없으면 안내 메시지만 표시
                        try
                        {
                            Toast.makeText(m_objContext, "Marker Data does not exist", Toast.LENGTH_SHORT).show();
                        }
                        catch (Exception e)
                        {
                            Log.e(TAG, "Marker Data does not exist");
                        }
                    }
                }
                else
                {
                    try
                    {
                        Toast.makeText(m_objContext, "Marker is not Ready", Toast.LENGTH_SHORT).show();
                    }
                    catch (Exception e)
                    {
                        Log.e(TAG, "Marker is not Ready");
                    }
                }
            }

        });

        // The adapter supplies each marker's stored balloon view as its whole info window.
        mInfoWindow = new InfoWindow();
        m_googleMap.setInfoWindowAdapter(mInfoWindow);
        // This replaces any table made earlier by isMarkerList, so entries added before this point
        // are dropped.
        mMarkerList = new HashMap<String, GMapMarkerData>();

        if(objMapViewAtom != null)
            objMapViewAtom.setLandStyle();

        Log.d(TAG, "onMapReady Called");

        // 지도 로딩 후 일정 시간 뒤 스크립트 실행
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                try {
                    if(objMapViewAtom != null)
                        objMapViewAtom.getDocument().executeScriptAction(objMapViewAtom.getScriptIndex(), 1522, null, true);
                }
                catch (Exception ex){
                    Log.e("GoogleMapError", "Error in post onMapReady script");
                }
            }
        }, 1500);
    }

    // 뷰가 제거될 때 마커를 지우고 부모 뷰에서 분리하여 중복 로딩을 방지합니다.
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing markers here also removes the map's other overlays. Detaching m_view from its
        // parent lets the same view instance be attached again, since a view that still has a
        // parent cannot be added elsewhere.
        if (m_view != null) {
            ViewGroup parentViewGroup = (ViewGroup) m_view.getParent();

            if(this.mMarkerList != null)
            {
                if(!this.mMarkerList.isEmpty())
                    clearMarkers();
            }

            if (parentViewGroup != null) {
                parentViewGroup.removeView(m_view);
            }
        }
    }


    /**
     * Returns the view kept by this class, so the result stays non-null after onDestroyView.
     */
    @Override
    public View getView()
    {
        return m_view;
    }

                /*============================================================================================
                    Google Map Control : 구글 지도의 맵 타입, 줌값 설정
                --------------------------------------------------------------------------------------------*/

    /**
     * Map Type 설정
     * @param in_type
     */
    protected void setMapType(int in_type){

        if( m_googleMap == null)
            return;

        m_googleMap.setMapType(in_type);
    }

    /**
     * Camera Zoom 설정
     * @param in_zoom
     */
    protected void setCameraZoom (Float in_zoom) {

        // The zoom is recorded only when the map exists.
        if(m_googleMap == null)
            return;

        m_fZoom = in_zoom;
        m_googleMap.moveCamera(CameraUpdateFactory.zoomTo(in_zoom));
    }

    /**
     * Centres the camera on the point and keeps the current zoom; the map must already be ready.
     */
    protected void setCameraMove(double in_lat, double in_lon){

        m_googleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(in_lat, in_lon)));
    }

                  /*======================================================================
                            Marker(표신물) 추가 및 리스너
                        ====================================================================*/

    protected void addMarker(double in_lat , double in_lon, Bitmap markerIcon, String strTitle, String strFormPath, String strParameter)
    {
        // Each call centres the camera on the new marker, so after several calls the last one
        // added is in view. The click listener is set again on every call, then the marker is
        // recorded under its id.
        if(m_googleMap == null)
            return;

        LatLng latLng = new LatLng(in_lat, in_lon);
        m_marker = m_googleMap.addMarker(createMarkerOptions(latLng,markerIcon,strTitle));

        m_googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        m_googleMap.setOnMarkerClickListener(this);

        addMarkerItem(m_marker, strTitle, strFormPath, strParameter);
    }

    //전체 마커 삭제
    protected void clearMarkers() {

        if(m_googleMap == null)
            return;

        // GoogleMap.clear removes every marker, polyline and other overlay, not only markers; the
        // markers' data goes with them.
        m_googleMap.clear();
        if (mMarkerList != null)
            mMarkerList.clear();
    }

    /**
     * The bitmap becomes the marker icon; the same title is also set on the balloon by
     * addMarkerItem.
     */
    private MarkerOptions createMarkerOptions(LatLng in_atLng, Bitmap in_icon, String strTitle)
    {

        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(in_atLng);
        markerOptions.title(strTitle);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(in_icon));

        return markerOptions;
    }

    private void addMarkerItem(Marker in_marker, String strTitle, String strFormPath, String strParameter)
    {
        this.isMarkerList();

        final GMapMarkerData gMapMarkerData = new GMapMarkerData(in_marker.getId());
        gMapMarkerData.setStrFormPath(strFormPath);
        gMapMarkerData.setStrParameter(strParameter);
        // Each marker gets its own balloon view, built once here and reused by InfoWindow whenever
        // the marker's window is shown.
        gMapMarkerData.setInfoWindow(
                new BalloonOverlayView(m_objContext,0,
                        this.objMapViewAtom,
                        strFormPath,
                        strParameter));

        gMapMarkerData.getInfoWindow().setTitleText(strTitle);
        // An entry with the same id would replace the earlier one.
        this.mMarkerList.put(in_marker.getId(), gMapMarkerData);
    }

    protected void setPalyLine(ArrayList<MapPath> arNMapMarkerList)
    {
        if(arNMapMarkerList == null || arNMapMarkerList.size()==0){
            Iterator<Polyline> polylineIterator = polylines.iterator();
            while (polylineIterator.hasNext()) {
                Polyline nextPolyline = polylineIterator.next();
                nextPolyline.remove();
            }
            polylines.clear();

        }
        else
        {
            PolylineOptions  lineOptions = new PolylineOptions();

            for(MapPath mapPath : arNMapMarkerList)
            {
                lineOptions.add(new LatLng(mapPath.getLatitude(), mapPath.getLongitude()));
            }
            lineOptions.color(Color.BLUE);
            lineOptions.width(5);
            Polyline polyline = m_googleMap.addPolyline(lineOptions);
            polylines.add(polyline);

            setCameraMove(arNMapMarkerList.get(0).getLatitude(), arNMapMarkerList.get(0).getLongitude());
        }
    }

    // 마커의 정보 표시 창을 클릭했을 때 호출되는 메소드
    @Override
    public void onInfoWindowClick(Marker marker) {

        this.isMarkerList();

        GMapMarkerData gMapMarkerData = mMarkerList.get(marker.getId());

        if (gMapMarkerData != null) {

            objMapViewAtom.getDocument().openChildForm(gMapMarkerData.getStrFormPath(), gMapMarkerData.getStrParameter(), "MODAL");

        }
    }

    /**
     * 마커의 정보가 저장되어 있는 객체 생성
     */
    private void isMarkerList()
    {
        // Guards readers that may run before onMapReady has created the table.
        if(this.mMarkerList == null)
            this.mMarkerList = new HashMap<String, GMapMarkerData>();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {

        // Runs the marker-click script with the latitude, the longitude and the marker's
        // parameter. requireNonNull throws if the tapped marker has no entry in the table.
        if (!mMarkerList.isEmpty()) {
            if (Objects.requireNonNull(mMarkerList.get(marker.getId())).getMarkerID().equals(marker.getId())) {

                String s = marker.getPosition().toString();

                // The coordinates are cut from the position's text between '(' and the last ','
                // and between the first ',' and ')'; for example, '(37.5,127.0)' gives '37.5' and
                // '127.0'.
                String strLatitude = s.substring(s.indexOf("(")+1, s.lastIndexOf(","));
                String strLongitude = s.substring(s.indexOf(",")+1,s.lastIndexOf(")"));
                String formParam = Objects.requireNonNull(mMarkerList.get(marker.getId())).getStrParameter();

                formParam = formParam.isEmpty() ? "" : formParam;
                String[] strParameters = new String[]{strLatitude, strLongitude, formParam};

                int runScriptIndex = objMapViewAtom.getDocument().executeScriptAction(
                        objMapViewAtom.getScriptIndex(), EVS_TYPE.EVS_A_MARKER_CLICK, strParameters, true);
                // A result of -1 means no script ran.
                if (runScriptIndex != -1) {
                    Log.i("MapView", "GoogleMapFragment EVS_TYPE.EVS_A_MARKER_CLICK script execution");
                }
            }
        }
        // Returning false keeps the map's default handling, which centres the marker and opens its
        // info window.
        return false;
    }

    // 마커별로 저장된 정보창 뷰를 보여주는 어댑터
    private class InfoWindow implements GoogleMap.InfoWindowAdapter
    {
        /* (non-Javadoc)
         * @see com.google.android.gms.maps.GoogleMap.InfoWindowAdapter#getInfoWindow(com.google.android.gms.maps.model.Marker)
         */
        @Override
        public View getInfoWindow(Marker arg0) {

            // 마커에 저장된 정보창이 있으면 창 전체로 반환하고, 없으면 null 을 반환합니다.

            isMarkerList();

            // A null return makes the map fall back to getInfoContents, which also returns null,
            // so a marker with no stored data gets the default window.
            GMapMarkerData gMapMarkerData = mMarkerList.get(arg0.getId());

            if(gMapMarkerData != null)
            {
                return gMapMarkerData.getInfoWindow();
            }
            else
            {
                return null;
            }
        }

        /* (non-Javadoc)
         * @see com.google.android.gms.maps.GoogleMap.InfoWindowAdapter#getInfoContents(com.google.android.gms.maps.model.Marker)
         */
        @Override
        public View getInfoContents(Marker arg0) {
            return null;
        }
    }

    /*============================================================================================
        Model Event Control 관련 메소드
    --------------------------------------------------------------------------------------------*/

    public void SetFireModelEventArgument(String strPath,String strType)
    {
        // The capture callback reads these fields when the snapshot completes, so set them before
        // then.
        this.strPath = strPath;
        this.strType = strType;
    }

    public void CaptureMapScreen()
    {
        // The snapshot arrives asynchronously. The callback stores the bitmap before firing
        // CAPTURE_SCREEN with a label, the path and the type, so listeners can read the image
        // through GetMapBitmap; the callback object is the event source.
        GoogleMap.SnapshotReadyCallback callback = new GoogleMap.SnapshotReadyCallback()
        {
            @Override
            public void onSnapshotReady(Bitmap bitmap)
            {
                m_Bitmap = bitmap;
                String[] objects = {"Capture Screen", strPath,strType};

                objMapViewAtom.getDocument().fireModelEvent(new ModelEvent(this,ModelEventType.CAPTURE_SCREEN,objects));
            }
        };
        // Needs the map to be ready.
        m_googleMap.snapshot(callback);
    }

    public Bitmap GetMapBitmap()
    {
        return m_Bitmap;
    }

    /**
     *  구글 지도 객체 가져오기
     * @return GoogleMap
     */
    public GoogleMap getGoogleMap()
    {
        return m_googleMap;
    }
}
