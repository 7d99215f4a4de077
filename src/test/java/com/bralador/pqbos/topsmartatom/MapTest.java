/*
 * Drives the map atoms of maps.form: a Google map view named gmap and two web map views named kmap
 * and nmap. Values go in through setProperty as CVariantX wrappers built by server and array.
 * Results are read back from the GoogleMap's markers and polylines, or from the last JavaScript
 * that the WebView evaluated. open idles the main looper for 1.6 s before any property is set.
 * resetMapType clears the map type property that one test sets.
 */
package com.bralador.pqbos.topsmartatom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.bralador.lib.library.FileLib;
import com.bralador.pqandroid.FormActivity;
import com.bralador.pqandroid.Forms;
import com.bralador.pqbos.script.server.AnnotationServer;
import com.bralador.pqbos.script.server.GeoPointServer;
import com.bralador.pqbos.script.server.PathServer;
import com.bralador.pqbos.topsmartatom.control.WebMapViewofAtom;
import com.bralador.pqbos.topsmartatom.control.gmap.GMapV2ViewofAtom;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.topapp.CVariantX;
import com.bralador.pqcore.topapp.carrayx.CObArray;
import com.google.android.gms.maps.GoogleMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapTest
{
	@After
	public void resetMapType()
	{
		// Without this, the map type 1 set by mapTypeOneTakesOneMarkerAtATime would carry into
		// later tests.
		System.clearProperty("pqandroid.maptype");
	}

	/**
	 * Wraps any object as a variant value, whether a point, a marker, a path or an array.
	 */
	private static CVariantX server(Object objServer)
	{
		CVariantX objValue = new CVariantX();
		objValue.setValue(objServer);
		return objValue;
	}

	/**
	 * Builds a CObArray of wrapped entries, then wraps that array too. With no arguments it gives
	 * an empty array.
	 */
	private static CVariantX array(Object... arServers)
	{
		CObArray oaValues = new CObArray();
		for (Object objServer : arServers)
			oaValues.add(server(objServer));
		return server(oaValues);
	}

	private static int set(MapViewAtom objAtom, int nId, CVariantX objValue)
	{
		return objAtom.setProperty(nId, new CVariantX[0], objValue);
	}

	/**
	 * The one-element array hands the activity back to callers that need it to read started
	 * intents.
	 */
	private static LightJDoc open(FormActivity[] arForm)
	{
		arForm[0] = Forms.open("maps.form");
		// After this 1600 ms wait, the first script log entry is gmap's event 1522, as the first
		// test checks.
		ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
		return arForm[0].getDocument();
	}

	@Test
	public void googleMapCentreMarkersPathAndTaps()
	{
		FormActivity[] arForm = new FormActivity[1];
		LightJDoc objDoc = open(arForm);
		assertEquals("action atom=gmap script=30 event=1522 args=null", objDoc.getScriptLog().get(0));
		MapViewAtom objAtom = (MapViewAtom) objDoc.getAtom("gmap");
		GoogleMap objMap = ((GMapV2ViewofAtom) objAtom.getAtomView()).getFragment().getGoogleMap();

		// Property 807 sets the centre and property 26 reads it back. The returned point keeps
		// longitude 127.0.
		assertEquals(0, set(objAtom, 807, server(new GeoPointServer(objDoc, 37.5, 127.0))));
		CVariantX objCentre = new CVariantX();
		assertEquals(0, objAtom.getProperty(26, new CVariantX[0], objCentre));
		assertEquals(127.0, ((GeoPointServer) objCentre.toExeServer()).getLongitude(), 0);

		// Property 27 takes an array of markers. AnnotationServer takes longitude first and
		// latitude second, while GeoPointServer takes latitude first, so the first marker sits at
		// latitude 37.5.
		assertEquals(0, set(objAtom, 27, array(new AnnotationServer(objDoc, 127.0, 37.5, "City hall", "hall.form", "", "p=1"),
				new AnnotationServer(objDoc, 127.1, 37.6, "Park", "", "", ""))));
		assertEquals(2, objMap.getMarkers().size());
		assertEquals(37.5, objMap.getMarkers().get(0).getPosition().latitude, 0);

		// A marker click logs event 1521 with the latitude, the longitude and the marker's last
		// argument, p=1.
		objMap.performMarkerClick(objMap.getMarkers().get(0));
		assertEquals("action atom=gmap script=30 event=1521 args=[37.5, 127.0, p=1]", objDoc.getScriptLog().get(1));
		// An info window click starts a form activity for the marker's form file, resolved under
		// Maps, and passes p=1 as param.
		objMap.performInfoWindowClick(objMap.getMarkers().get(0));
		Intent objChild = shadowOf(arForm[0]).getNextStartedActivity();
		assertEquals(FileLib.getRealFilepath("hall.form", "Maps"), objChild.getStringExtra(FormActivity.EXTRA_FORM));
		assertEquals("p=1", objChild.getStringExtra("param"));

		// Points at or below 0 are dropped; an empty marker array clears them.
		assertEquals(0, set(objAtom, 826, array(new PathServer(objDoc, 37.5, 127.0), new PathServer(objDoc, -33.9, 151.2), new PathServer(objDoc, 37.6, 127.1))));
		assertEquals(List.of(37.5, 37.6), List.of(objMap.getPolylines().get(0).getPoints().get(0).latitude, objMap.getPolylines().get(0).getPoints().get(1).latitude));
		// An empty path clears the path, not the markers.
		assertEquals(0, set(objAtom, 826, array()));
		assertEquals(0, objMap.getPolylines().size());
		assertEquals(2, objMap.getMarkers().size());
		// Property 808 with an empty array removes every marker.
		assertEquals(0, set(objAtom, 808, array()));
		assertEquals(0, objMap.getMarkers().size());
	}

	@Test
	public void mapTypeOneTakesOneMarkerAtATime()
	{
		System.setProperty("pqandroid.maptype", "1");
		LightJDoc objDoc = open(new FormActivity[1]);
		MapViewAtom objAtom = (MapViewAtom) objDoc.getAtom("gmap");
		GoogleMap objMap = ((GMapV2ViewofAtom) objAtom.getAtomView()).getFragment().getGoogleMap();
		set(objAtom, 27, array(new AnnotationServer(objDoc, 127.0, 37.5, "A", "", "", ""), new AnnotationServer(objDoc, 127.1, 37.6, "B", "", "", "")));
		// With map type 1, an array of two markers adds none, while the single marker below is
		// shown.
		assertEquals(0, objMap.getMarkers().size());
		set(objAtom, 27, array(new AnnotationServer(objDoc, 127.0, 37.5, "A", "", "", "")));
		assertEquals(1, objMap.getMarkers().size());
	}

	@Test
	public void kakaoAndNaverMapsGetTheJavaScriptCalls()
	{
		LightJDoc objDoc = open(new FormActivity[1]);
		// Both web map atoms must produce the same JavaScript, so every assert runs once for each
		// name.
		for (String strVar : new String[] {"kmap", "nmap"}) {
			MapViewAtom objAtom = (MapViewAtom) objDoc.getAtom(strVar);
			WebView wndWeb = ((WebMapViewofAtom) objAtom.getAtomView()).getWebView();
			set(objAtom, 26, server(new GeoPointServer(objDoc, 37.5, 127.0)));
			// On these views, id 26 sets the centre, which is sent as setCenter with latitude
			// first and then longitude.
			assertEquals("setCenter(37.5,127.0)", shadowOf(wndWeb).getLastEvaluatedJavascript());
			set(objAtom, 27, array(new AnnotationServer(objDoc, 127.0, 37.5, "City hall", "", "", ""), new AnnotationServer(objDoc, 127.1, 37.6, "O'Park", "", "", "")));
			// Titles are wrapped in single quotes, so the quote in O'Park is escaped with a
			// backslash.
			assertEquals("setMarkers([{lat:37.5,lng:127.0,title:'City hall'},{lat:37.6,lng:127.1,title:'O\\'Park'}])", shadowOf(wndWeb).getLastEvaluatedJavascript());
			// A single marker, and an array whose last entry is no marker, are shown as well.
			set(objAtom, 27, server(new AnnotationServer(objDoc, 127.2, 37.7, "One", "", "", "")));
			assertEquals("setMarkers([{lat:37.7,lng:127.2,title:'One'}])", shadowOf(wndWeb).getLastEvaluatedJavascript());
			set(objAtom, 27, array(new AnnotationServer(objDoc, 127.0, 37.5, "A", "", "", ""), "none"));
			assertEquals("setMarkers([{lat:37.5,lng:127.0,title:'A'}])", shadowOf(wndWeb).getLastEvaluatedJavascript());
			CVariantX objPath = array(new PathServer(objDoc, 37.5, 127.0), new PathServer(objDoc, 37.6, 127.1));
			// A null entry appended to the path is skipped, so only two points are sent.
			objPath.toArray().add(null);
			set(objAtom, 28, objPath);
			assertEquals("setPath([[37.5,127.0],[37.6,127.1]])", shadowOf(wndWeb).getLastEvaluatedJavascript());
			set(objAtom, 27, array());
			// An empty array sends clearMarkers() rather than an empty setMarkers list.
			assertEquals("clearMarkers()", shadowOf(wndWeb).getLastEvaluatedJavascript());

			// Even with the atom disabled, the WebView still returns true for a touch-down.
			objAtom.setEnabled(false);
			long nTime = SystemClock.uptimeMillis();
			assertTrue(wndWeb.dispatchTouchEvent(MotionEvent.obtain(nTime, nTime, MotionEvent.ACTION_DOWN, 5, 5, 0)));
		}
	}
}
