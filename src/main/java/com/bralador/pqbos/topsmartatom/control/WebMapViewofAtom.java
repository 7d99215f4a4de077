package com.bralador.pqbos.topsmartatom.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.bralador.lib.library.FileLib;
import com.bralador.pqbos.R;
import com.bralador.pqbos.script.server.AnnotationServer;
import com.bralador.pqbos.script.server.PathServer;

import java.util.ArrayList;
import java.util.Locale;

/**
 * A map in a WebView: the map page shipped with the app (res/raw/map_page.html) for a provider's
 * JavaScript map service, loaded with the key of the setting "pqandroid.<provider>.key" (none:
 * the page keeps and lists what it is given). The atom's calls become the page's JavaScript calls.
 */
public class WebMapViewofAtom extends FrameLayout
{
	private final WebView m_wndWeb;
	private double m_dLatitude = 0;
	private double m_dLongitude = 0;

	@SuppressLint("SetJavaScriptEnabled")
	public WebMapViewofAtom(Context context, String strProvider)
	{
		super(context);
		m_wndWeb = new WebView(context);
		m_wndWeb.getSettings().setJavaScriptEnabled(true);
		addView(m_wndWeb, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		String strPage = FileLib.readRawText(context, R.raw.map_page).replace("%PROVIDER%", strProvider).replace("%KEY%", System.getProperty("pqandroid." + strProvider + ".key", ""));
		m_wndWeb.loadDataWithBaseURL("https://localhost/", strPage, "text/html", "UTF-8", null);
	}

	public WebView getWebView()
	{
		return m_wndWeb;
	}

	private void call(String strScript)
	{
		m_wndWeb.evaluateJavascript(strScript, null);
	}

	private static String quote(String strValue)
	{
		return "'" + String.valueOf(strValue).replace("\\", "\\\\").replace("'", "\\'") + "'";
	}

	public void setGeoPoint(double dLatitude, double dLongitude)
	{
		m_dLatitude = dLatitude;
		m_dLongitude = dLongitude;
		call(String.format(Locale.ROOT, "setCenter(%s,%s)", dLatitude, dLongitude));
	}

	public double getMapLatitude()
	{
		return m_dLatitude;
	}

	public double getMapLongitude()
	{
		return m_dLongitude;
	}

	public void clearMarker()
	{
		call("clearMarkers()");
	}

	/**
	 * Sends the markers (location longitude, latitude; data title first); the JavaScript sent.
	 */
	public String getMarkersString(ArrayList<AnnotationServer> alMarkers)
	{
		StringBuilder strScript = new StringBuilder("setMarkers([");
		for (int i = 0; i < alMarkers.size(); i++) {
			AnnotationServer objMarker = alMarkers.get(i);
			strScript.append(i == 0 ? "" : ",").append(String.format(Locale.ROOT, "{lat:%s,lng:%s,title:%s}", objMarker.getMakerLoc().get(1),
					objMarker.getMakerLoc().get(0), quote(objMarker.getMarkerData().get(0))));
		}
		String strResult = strScript.append("])").toString();
		call(strResult);
		return strResult;
	}

	public void clearPath()
	{
		call("clearPath()");
	}

	/**
	 * Sends the path (each point latitude, longitude); the JavaScript sent.
	 */
	public String getPathString(ArrayList<PathServer> alPath)
	{
		StringBuilder strScript = new StringBuilder("setPath([");
		for (int i = 0; i < alPath.size(); i++)
			strScript.append(i == 0 ? "" : ",").append(String.format(Locale.ROOT, "[%s,%s]", alPath.get(i).getMakerLoc().get(0), alPath.get(i).getMakerLoc().get(1)));
		String strResult = strScript.append("])").toString();
		call(strResult);
		return strResult;
	}
}
